/*
 * Hosts the shopping list as a tab container. onCreate loads the pending items once and hands that
 * same list to one child activity per tab (flat, category, place). This activity keeps the item
 * and group sort codes, which the tabs read back through getParent(). Each sort code packs the
 * sort column in the high nibble and the direction in the low nibble; onResume loads the codes
 * from preferences onto the sort buttons and onPause writes them back. onResume opens a database
 * transaction that onPause ends, so the two must stay paired, and result code 2 means exit.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Iterator;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.adapter.StockMiddleListAdapter;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.UiHandler;
import jp.zenrarex.shp.dialog.WidgetUpdateAlarm;
import jp.zenrarex.shp.view.UpNeutralDownButton;

public class ShoppingListActivity extends TabActivity {
	private TabHost tabHost;

	/**
	 * Shared by onClickEditCatalogBtn across clicks; flags added to it accumulate, so each later
	 * launch carries every flag set before.
	 */
	protected final Intent reusableIntent = new Intent();

	/**
	 * Posts a ShoppingListReloadTask to UiHandler instead of reloading inline; tab activities call
	 * this after changing stored items, as the category tab does after removing a group.
	 */
	final void refreshList() {
		UiHandler.post(new ShoppingListReloadTask(this));
	}

	/**
	 * Result code 2 is the exit signal: the exit menu sets it, and when a child started from here
	 * (the catalog, request 2) returns it, this activity sets the same code and finishes as well.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (resultCode == 2) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shopping_list);
		// RESULT_OK is the default result; only the exit paths replace it with 2.
		setResult(RESULT_OK);
		sortSwitcher = (ViewSwitcher) findViewById(R.id.sortSwitcher);
		hideInAnimation = AnimationUtils.loadAnimation(this, R.anim.none);
		hideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_up);
		showInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
		// Showing reuses the R.anim.none animation object for the outgoing panel, the same one
		// hiding uses for the incoming panel.
		showOutAnimation = hideInAnimation;
		// The item-name button is the initial selection; onResume and updateSortButton replace it
		// and reset the previous one to neutral.
		selectedSortButton = (UpNeutralDownButton) findViewById(R.id.itemNameSortStatusBtn);
		groupCategorySortButton = (UpNeutralDownButton) findViewById(R.id.groupCategorySortStatusBtn);
		groupPlaceSortButton = (UpNeutralDownButton) findViewById(R.id.groupPlaceSortStatusBtn);
		groupSortTitleArea = (TableRow) findViewById(R.id.groupSortTitleArea);
		groupSortCategoryArea = (TableRow) findViewById(R.id.groupSortCategoryArea);
		groupSortPlaceArea = (TableRow) findViewById(R.id.groupSortPlaceArea);
		itemQueue = ManagerRegistry.getInstance(this).getItemManager();
		// This single list is the one passed to every tab and the one onClickShareBtn reads.
		items = ItemSyncQueue.loadPendingItems();

		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		final String[] tabValues = getResources().getStringArray(
				R.array.shopping_list_type_value);
		final String[] tabNames = getResources().getStringArray(
				R.array.shopping_list_type_name);
		// Tab i pairs tabValues[i] (used as tab tag and as the text view's tag) with tabNames[i]
		// and tabClasses[i], so both string arrays must list at most three entries in flat,
		// category, place order; a longer tabValues throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < tabValues.length; i++) {
			final ViewGroup tabView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.tab_view, null);
			final TextView tabText = (TextView) tabView
					.findViewById(R.id.tabText);
			tabText.setText(tabNames[i]);
			tabText.setTag(tabValues[i]);
			final TabSpec spec = tabHost
					.newTabSpec(tabValues[i])
					.setContent(
							new Intent(this, tabClasses[i]).putExtra(
									"jp.zenrarex.shp.list", items))
					.setIndicator(tabView);
			tabHost.addTab(spec);
		}
		tabHost.setOnTabChangedListener(new ShoppingListTabListener(this));
	}

	/**
	 * Content activity for each tab, indexed in step with the shopping_list_type string arrays.
	 */
	final Class[] tabClasses = new Class[] { ShoppingListFlatActivity.class,
			ShoppingListCategoryActivity.class, ShoppingListPlaceActivity.class };

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Help opens the url_help_main string with ACTION_VIEW; unknown items fall through to the
	 * superclass and return its result.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final Intent i = new Intent();
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.preferencesMenu:
			i.setClass(this, MyPreferenceActivity.class);
			startActivity(i);
			break;
		case R.id.backupMenu:
			InputDialogs.createBackupDialog(this).show();
			break;
		// Same exit code 2 that onActivityResult reacts to.
		case R.id.exitMenu:
			setResult(2);
			finish();
			break;
		case R.id.helpMenu:
			final Uri uri = Uri.parse(getResources().getString(
					R.string.url_help_main));
			i.setAction(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Ends the transaction begun in onResume, schedules the widget update that onResume cancels,
	 * and persists the three sort codes so the next onResume restores them.
	 */
	@Override
	protected void onPause() {
		DatabaseHelper.getInstance(this).endTransaction();
		WidgetUpdateAlarm.scheduleUpdate(this);
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.edit()
				.putInt("sortTypeShopping", itemSortType)
				.putInt("sortTypeGroupCategoryShopping", groupCategorySortType)
				.putInt("sortTypeGroupPlaceShopping", groupPlaceSortType)
				.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		DatabaseHelper.getInstance(this).beginTransaction();
		WidgetUpdateAlarm.cancelUpdate(this);
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		itemSortType = pref.getInt("sortTypeShopping", 0);
		int selectedSortBtnId = 0;
		// The high nibble picks the column button; for example a stored 50 (0x32) masks to 48, the
		// stock button, and its low nibble 2 gives status 2. A stored 0, or an unlisted column,
		// leaves the current selection untouched.
		switch (itemSortType & 0xf0) {
		case 16:
			selectedSortBtnId = R.id.itemNameSortStatusBtn;
			break;
		case 48:
			selectedSortBtnId = R.id.stockSortStatusBtn;
			break;
		case 64:
			selectedSortBtnId = R.id.priceSortStatusBtn;
			break;
		case 80:
			selectedSortBtnId = R.id.memoSortStatusBtn;
			break;
		case 32:
			selectedSortBtnId = R.id.checkSortStatusBtn;
			break;
		case 128:
			selectedSortBtnId = R.id.placeSortStatusBtn;
			break;
		case 160:
			selectedSortBtnId = R.id.expirationDateSortStatusBtn;
			break;
		case 176:
			selectedSortBtnId = R.id.tempMemoSortStatusBtn;
			break;
		}
		if (selectedSortBtnId != 0) {
			selectedSortButton.setStatus(0);
			selectedSortButton = (UpNeutralDownButton) findViewById(selectedSortBtnId);
			// Any direction nibble other than 1 displays as status 2.
			final int sortOrderType = itemSortType & 0x0f;
			selectedSortButton
					.setStatus(sortOrderType == 1 ? 1 : 2);
		}
		// Group codes go through applySortStatus, where 0 means neutral.
		groupCategorySortType = pref.getInt("sortTypeGroupCategoryShopping", 0);
		applySortStatus(groupCategorySortButton, groupCategorySortType);
		groupPlaceSortType = pref.getInt("sortTypeGroupPlaceShopping", 0);
		applySortStatus(groupPlaceSortButton, groupPlaceSortType);

		// The shoppingListType preference picks the tab, defaulting to flat; the list reload is
		// posted only after the tab and the sort codes are set.
		tabHost.setCurrentTabByTag(PreferenceManager
				.getDefaultSharedPreferences(this).getString("shoppingListType",
						"flat"));
		refreshList();
		super.onResume();
	}

	/**
	 * Lists the items returned by loadNeedsStockItems in a dialog; the neutral button's listener
	 * receives that same list, while the positive and negative listeners get only the activity.
	 */
	public void onClickAddStockMiddleBtn(final View v) {
		final ArrayList itemList = ItemSyncQueue.loadNeedsStockItems();

		ListView listView = (ListView) LayoutInflater.from(this).inflate(
				R.layout.import_stock_middle_dialog, null);
		listView.setAdapter(new StockMiddleListAdapter(this, itemList));

		final Dialog dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.level_caution)
				.setTitle(R.string.title_import_stock_middle_dialog)
				.setView(listView)
				.setPositiveButton(R.string.label_import_stock_middle_ok,
						new ShoppingListClearListener(this))
				.setNeutralButton(R.string.label_import_stock_middle_all,
						new ShoppingListBulkUpdateListener(this, itemList))
				.setNegativeButton(R.string.label_import_stock_middle_cancel,
						new ShoppingListCancelListener(this)).create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}

	/**
	 * Each column handler passes its two codes, the column nibble plus 1 or 2; here 0x21 and 0x22.
	 */
	public void onClickCheckSortStatusBtn(final View view) {
		updateSortButton(view, 33, 34);
	}

	public void onClickDeleteCompleteBtn(final View v) {
		UiHandler.post(new ShoppingListCheckedRemover(this));
	}

	/**
	 * Request code 2 lets onActivityResult catch an exit from the catalog;
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing catalog instance forward instead of
	 * stacking a new one.
	 */
	public void onClickEditCatalogBtn(final View v) {
		reusableIntent.setClass(this, CatalogActivity.class);
		reusableIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(reusableIntent, 2);
	}

	public void onClickExpirationDateSortStatusBtn(final View view) {
		updateSortButton(view, 161, 162);
	}

	/**
	 * Category grouping codes are 0, 17 (0x11) or 18 (0x12), chosen from the button's status when
	 * the handler runs; the code is only stored here and takes effect on the next sort.
	 */
	public void onClickGroupCategorySortStatusBtn(final View view) {
		switch (((UpNeutralDownButton) view).getStatus()) {
		case 0:
			groupCategorySortType = 0;
			break;
		case 1:
			groupCategorySortType = 17;
			break;
		case 2:
			groupCategorySortType = 18;
			break;
		}
	}

	/**
	 * Place grouping uses column 0x20 with the same 1 or 2 direction nibble; any other status
	 * leaves the code unchanged.
	 */
	public void onClickGroupPlaceSortStatusBtn(final View view) {
		switch (((UpNeutralDownButton) view).getStatus()) {
		case 0:
			groupPlaceSortType = 0;
			break;
		case 1:
			groupPlaceSortType = 33;
			break;
		case 2:
			groupPlaceSortType = 34;
			break;
		}
	}

	public void onClickItemNameSortStatusBtn(final View view) {
		updateSortButton(view, 17, 18);
	}

	public void onClickMemoSortStatusBtn(final View view) {
		updateSortButton(view, 81, 82);
	}

	public void onClickPlaceSortStatusBtn(final View view) {
		updateSortButton(view, 129, 130);
	}

	public void onClickPriceSortStatusBtn(final View view) {
		updateSortButton(view, 65, 66);
	}

	/**
	 * Flushes the item queue before asking the current tab to refresh; the cast holds for the
	 * expandable tabs too, because ShoppingListExpandableActivity extends
	 * ShoppingListFlatActivity.
	 */
	public void onClickRefreshBtn(final View view) {
		itemQueue.flush();
		final ShoppingListFlatActivity flatActivity = (ShoppingListFlatActivity) getCurrentActivity();
		flatActivity.refreshShoppingList();
	}

	/**
	 * Joins item names with the platform line separator and no trailing separator; an empty list
	 * shares empty text.
	 */
	public void onClickShareBtn(final View v) {
		final StringBuilder buf = new StringBuilder();
		final String newLine = System.getProperty("line.separator");
		for (final Iterator iter = items.iterator(); iter.hasNext();) {
			final ShoppingItem itemModel = (ShoppingItem) iter.next();
			buf.append(itemModel.name);
			if (iter.hasNext()) {
				buf.append(newLine);
			}
		}
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, buf.toString());
		startActivity(intent);
	}

	/**
	 * Group sort rows appear only for the category or place tab, matched by tab tag; the flat tab
	 * shows just the item columns.
	 */
	public void onClickSortDispBtn(final View v) {
		final String tabTag = tabHost.getCurrentTabTag();
		if ("category".equals(tabTag)) {
			groupSortCategoryArea.setVisibility(View.VISIBLE);
			groupSortPlaceArea.setVisibility(View.GONE);
			groupSortTitleArea.setVisibility(View.VISIBLE);
		} else if ("place".equals(tabTag)) {
			groupSortCategoryArea.setVisibility(View.GONE);
			groupSortPlaceArea.setVisibility(View.VISIBLE);
			groupSortTitleArea.setVisibility(View.VISIBLE);
		} else {
			groupSortCategoryArea.setVisibility(View.GONE);
			groupSortPlaceArea.setVisibility(View.GONE);
			groupSortTitleArea.setVisibility(View.GONE);
		}
		sortSwitcher.setInAnimation(showInAnimation);
		sortSwitcher.setOutAnimation(showOutAnimation);
		sortSwitcher.showNext();
		// Queues a ShoppingListPreSortTask through UiHandler.postDebounced (500L) as the panel
		// opens; closing the panel later calls sortList.
		UiHandler.postDebounced(new ShoppingListPreSortTask(this), 500L);
	}

	/**
	 * Closing the panel applies the sort codes chosen while it was open by calling sortList on the
	 * current tab.
	 */
	public void onClickSortHideBtn(final View v) {
		sortSwitcher.setInAnimation(hideInAnimation);
		sortSwitcher.setOutAnimation(hideOutAnimation);
		sortSwitcher.showPrevious();
		final ShoppingListFlatActivity flatActivity = (ShoppingListFlatActivity) getCurrentActivity();
		flatActivity.sortList();
	}

	public void onClickStockSortStatusBtn(final View view) {
		updateSortButton(view, 49, 50);
	}

	public void onClickTempMemoSortStatusBtn(final View view) {
		updateSortButton(view, 177, 178);
	}

	/**
	 * Pending items shared with the tabs; set once in onCreate.
	 */
	ArrayList items;

	/**
	 * Item sort code: column in the high nibble, 1 or 2 in the low nibble, 0 for none; the tabs
	 * read it through getParent().
	 */
	int itemSortType;

	/**
	 * Category grouping code: 0, 17 or 18.
	 */
	int groupCategorySortType;

	/**
	 * Place grouping code: 0, 33 or 34.
	 */
	int groupPlaceSortType;

	TabWidget tabWidget;

	// ////////////////////////////////////////////
	// Sort 関連
	// ////////////////////////////////////////////
	private ViewSwitcher sortSwitcher;

	private Animation hideInAnimation;

	private Animation hideOutAnimation;

	private Animation showInAnimation;

	private Animation showOutAnimation;

	private UpNeutralDownButton selectedSortButton;

	private UpNeutralDownButton groupCategorySortButton;

	private UpNeutralDownButton groupPlaceSortButton;

	private TableRow groupSortTitleArea;

	private TableRow groupSortCategoryArea;

	private TableRow groupSortPlaceArea;

	/**
	 * Maps a stored code to a button status: 0 gives neutral, low nibble 1 gives 1, anything else
	 * gives 2; for example 34 (0x22) gives 2.
	 */
	private static void applySortStatus(final UpNeutralDownButton btn, final int sortType) {
		int status;
		if (sortType == 0) {
			status = 0;
		} else if ((sortType & 0x0f) == 1) {
			status = 1;
		} else {
			status = 2;
		}
		btn.setStatus(status);
	}

	/**
	 * Only one item column is active at a time: clicking a different button resets the previous
	 * one to neutral before the clicked button's status is read.
	 */
	private void updateSortButton(final View view, final int ascValue,
			final int descValue) {
		final UpNeutralDownButton clickedBtn = (UpNeutralDownButton) view;
		if (selectedSortButton != clickedBtn) {
			selectedSortButton.setStatus(0);
			selectedSortButton = clickedBtn;
		}
		// A neutral status clears item sorting entirely; a status outside 0 to 2 leaves
		// itemSortType as it was.
		switch (clickedBtn.getStatus()) {
		case 0:
			itemSortType = 0;
			break;
		case 1:
			itemSortType = ascValue;
			break;
		case 2:
			itemSortType = descValue;
			break;
		}
	}

	// ////////////////////////////////////////////
	// Sort 関連:ここまで
	// ////////////////////////////////////////////

	ItemSyncQueue itemQueue;
}
