/*
 * Lists the items of one category inside a CatalogActivity parent, which it reaches through
 * getParent for the sort type and for forwarded results. The category id comes from the launching
 * intent. The item list starts empty and is refilled by refreshItemList, which posts an
 * ItemListReloadTask through UiHandler. Each row's context menu opens ItemDetailActivity for
 * editing or asks before deleting, and speech results fill the memo or place through the adapter.
 */
package jp.zenrarex.shp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.adapter.ItemListAdapter;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.SortKeyFactory;
import jp.zenrarex.shp.dialog.SpeechIntents;
import jp.zenrarex.shp.dialog.UiHandler;

public class ItemListActivity extends Activity{
	ArrayList items;
	ListView listView;
	/**
	 * One intent is reused for every edit; putExtra replaces the previous item under the same key.
	 */
	Intent editIntent=new Intent();
	ItemSyncQueue itemDao;

	View targetListButton;
	int categoryId;
	ItemListAdapter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 101:
			if(resultCode!=RESULT_OK) break;
			adapter.setItemMemoText(SpeechIntents.getSpokenText(data));
			break;
		case 102:
			if(resultCode!=RESULT_OK) break;
			adapter.setPlaceText(SpeechIntents.getSpokenText(data));
			break;
		default:
			CatalogActivity parent = (CatalogActivity)getParent();
			parent.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onClickMemo1SpeakBtn(View v){
		startActivityForResult(
				SpeechIntents.withPrompt(getResources().getString(R.string.label_input_memo)),
				101);
	}
	public void onClickPlaceSpeakBtn(View v){
		startActivityForResult(
				SpeechIntents.withPrompt(getResources().getString(R.string.label_input_place)),
				102);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes the adapter that backs the list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		ShoppingItem selectedItem=(ShoppingItem)adapter.getItem(info.position);
		switch(item.getItemId()){
		case R.id.editMenu:
			editIntent.setClass(this, ItemDetailActivity.class);
			editIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			editIntent.putExtra("jp.zenrarex.shp.item", selectedItem);
			// Request code 0 reaches the default branch of onActivityResult and so goes to the
			// parent.
			startActivityForResult(editIntent,0);
			break;
		case R.id.deleteFromCatalogMenu:
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			AlertDialog dialog = builder
			.setTitle(R.string.title_delete_item_dialog)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.msg_delete_item,selectedItem.name))
			.setPositiveButton(R.string.label_import_stock_middle_ok,
					new ItemDeleteListener(this,selectedItem))
			.setNegativeButton(R.string.label_import_stock_middle_cancel,
					new ItemListCancelListener(this))
			.create();
			dialog.setOwnerActivity(this);
			dialog.show();
			break;
		}
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		categoryId=intent.getIntExtra("jp.zenrarex.shp.category",-1);
		setContentView(R.layout.item_list_view);
		ListView listView=(ListView)findViewById(R.id.itemListView);
		this.listView=listView;
		// Lets views inside rows take focus as well as the rows themselves.
		listView.setItemsCanFocus(true);
		listView.setOnItemSelectedListener(new ItemListFocusListener(this));
		items=new ArrayList();
		itemDao = ManagerRegistry.getInstance(this).getItemManager();
		adapter=new ItemListAdapter(this,items);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		// The button is searched in the containing window, so it can belong to the host's layout
		// rather than item_list_view.
		targetListButton = getWindow().getContainer().findViewById(R.id.targetListBtn);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Clearing first drops entries left from an earlier long press before the catalog menu is
		// inflated again.
		menu.clear();
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		ShoppingItem item=(ShoppingItem)adapter.getItem(info.position);
		menu.setHeaderTitle(item.name);
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.catalog_list_menu, menu);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		// A downward trackball move on the last row moves focus to targetListButton and consumes
		// the event. With 5 items this happens at selected position 4 when the last historical Y
		// is below the current Y.
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			int size=ev.getHistorySize();
			if(size>0 && ev.getHistoricalY(size-1)<ev.getY()
					&& adapter.getCount()-1==listView.getSelectedItemPosition()){
					targetListButton.requestFocus();
					return true;
			}
		}
		return super.dispatchTrackballEvent(ev);
	}
	
	/**
	 * The catalog memo type is read from the preferences on every refresh, so a changed setting
	 * applies at the next reload.
	 */
	public void refreshItemList() {
		adapter.setMemoType(MyPreferenceActivity.getDisplayMemoTypeCatalog(this));
		UiHandler.post(new ItemListReloadTask(this));
	}
	/**
	 * The parent's itemSortType selects the sort key, and the adapter is told to redraw.
	 */
	public void sortList() {
		CatalogActivity parent = (CatalogActivity)getParent();
		Collections.sort(items, SortKeyFactory.getSortKey(parent.itemSortType));
		adapter.notifyDataSetChanged();
	}

}
