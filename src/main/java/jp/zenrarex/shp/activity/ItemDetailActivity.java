/*
 * Shows a form for creating or editing one shopping item and saves it through the item queue.
 * onCreate picks one of three modes from the launching intent. Shared text (ACTION_SEND) fills in
 * the name. A category id starts a new item placed at the tail. Otherwise the serialized item
 * extra is loaded for editing. The views are kept in fields so that populateItem can copy the form
 * back into a ShoppingItem when OK is pressed. onClickOkBtn then queues an insert or update,
 * flushes it inside a database transaction and returns the category id to the caller.
 */
package jp.zenrarex.shp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.dialog.ComparatorFactory;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.dialog.DateSetListener;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.SortKeyFactory;
import jp.zenrarex.shp.dialog.SpeechIntents;
import jp.zenrarex.shp.dialog.WidgetUpdateAlarm;

public class ItemDetailActivity extends Activity{
	Spinner categorySpinner;
	EditText itemNameEditText;
	CheckBox standingCheckBox;
	CheckBox shoppingCheckBox;
	RadioGroup stockStatusGroup;
	RadioGroup sortSeqGroup;
	Spinner sortSeqSpinner;
	RadioButton sortAfterButton;
	EditText guidePriceEditText;
	AutoCompleteTextView placeEditText;
	EditText itemMemoEditText;
	/**
	 * Null for a new item and set only at the end of the edit branch of onCreate; onClickOkBtn
	 * uses it to choose markInserted or markUpdated.
	 */
	ShoppingItem editingItem;
	/**
	 * Sort position the edited item had when the form opened; it stays 0 in the new-item and
	 * shared-text modes.
	 */
	int currentSortSeq;
	/**
	 * Position of the last entry in the sort spinner, set by loadSortSpinner and used as the
	 * sortSeq for "tail"; with 5 items in the category it is 4, and with none it is -1.
	 */
	int lastItemIndex;

	ItemSyncQueue itemDao;
	CategoryCache categoryDao;
	PlaceManager placeDao;
	/**
	 * Stays -1 unless edit mode sets it to the edited item's category id.
	 */
	int selectedCategoryId=-1;
	EditText expirationDateEditText;

	/**
	 * The list must be in the same order as the spinner's adapter, which onCreate ensures by
	 * passing the same sorted list it gave the adapter.
	 */
	private static void selectCategory(int id, Spinner spinner,
			ArrayList categories) {
		int index=0;
		for (Iterator i = categories.iterator(); i.hasNext();) {
			Category category = (Category) i.next();
			if(category.id == id){
				break;
			}else{
				index++;
			}
		}
		spinner.setSelection(index);
	}

	/**
	 * Copies the form into item for both the new and the edited item. Price, memo and expiration
	 * date are set to null when their field is empty, unlike the name.
	 */
	private void populateItem(ShoppingItem item) {
		Editable tmpStr;
		tmpStr=itemNameEditText.getText();
		// An empty name field leaves item.name as it was, so an edit cannot blank an existing
		// title.
		if(tmpStr.length()>0){
			item.name=tmpStr.toString();
		}
		item.category = (Category) categorySpinner.getSelectedItem();
		item.shoppingFlag=shoppingCheckBox.isChecked();
		item.stockManaged=standingCheckBox.isChecked();
		// If no stock button is checked, item.stockLevel keeps its previous value. The high, middle and
		// low buttons map to 2, 1 and 0, the same mapping onCreate reads back.
		switch(stockStatusGroup.getCheckedRadioButtonId()){
		case R.id.stockStatusRadioBtn_high:
			item.stockLevel=2;
			break;
		case R.id.stockStatusRadioBtn_middle:
			item.stockLevel=1;
			break;
		case R.id.stockStatusRadioBtn_low:
			item.stockLevel=0;
			break;
		}
		// Head gives -1, tail gives lastItemIndex, and after copies the sortSeq of the chosen
		// spinner item; "current" or no choice leaves item.sortSeq unchanged. For example, tail in
		// a category of 3 items gives 2.
		switch(sortSeqGroup.getCheckedRadioButtonId()){
		case R.id.sortSeqRadioBtn_head:
			item.sortSeq=-1;
			break;
		case R.id.sortSeqRadioBtn_tail:
			item.sortSeq=lastItemIndex;
			break;
		case R.id.sortSeqRadioBtn_after:
			item.sortSeq = ((ShoppingItem)sortSeqSpinner.getSelectedItem()).sortSeq;
			break;
		}
		tmpStr=guidePriceEditText.getText();
		if(tmpStr.length()>0){
			// BigDecimal throws NumberFormatException when the text is not a decimal number.
			item.guidePrice=new BigDecimal(tmpStr.toString());
		}else{
			item.guidePrice=null;
		}
		Place place;
		// A typed place name is looked up first, and an unknown name is stored as a new place; an
		// empty field assigns the default place.
		if(placeEditText.length()>0){
			String name = placeEditText.getEditableText().toString();
			place = placeDao.getPlaceByName(name);
			if(place==null){
				place=new Place();
				place.name=name;
				place.itemCount=0;
				// A new place is appended after the existing ones. With 4 places stored it gets
				// sortSeq 4, and its oldSortSeq matches.
				place.sortSeq=placeDao.count();
				place.oldSortSeq=place.sortSeq;
				placeDao.add(place);				
			}
			item.place=place;
		}else{
			item.place=placeDao.getDefaultPlace();
		}
		tmpStr=itemMemoEditText.getText();
		if(tmpStr.length()>0){
			item.memo=tmpStr.toString();
		}else{
			item.memo=null;
		}
		tmpStr=expirationDateEditText.getText();
		if(tmpStr.length()>0){
			item.expirationDate = DateFormatUtil.parseDate(tmpStr.toString());
		}else{
			item.expirationDate=null;
		}
	}

	/**
	 * Fills the "after" spinner with the category's items, sorted by sort key 0, and selects
	 * position selectIndex. It is called on startup and again from the category listener with the
	 * current sortSeqRadioBtn_current and sortSeqGroup.
	 */
	final void loadSortSpinner(Category category, int selectIndex){
		ArrayList items=ItemSyncQueue.loadItemsByCategory(category.id);
		Collections.sort(items, SortKeyFactory.getSortKey(0));
		ArrayAdapter spinnerArrayAdapter=new ArrayAdapter(
				this,
				android.R.layout.simple_spinner_item,
				items
				);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSeqSpinner.setAdapter(spinnerArrayAdapter);
		lastItemIndex=items.size()-1;
		// "after" needs an item to point at: with none, it is disabled and a checked "after"
		// moves to "tail".
		sortAfterButton.setEnabled(true);
		if(lastItemIndex<0){
			//カテゴリに商品が一件も無い場合
			sortAfterButton.setEnabled(false);
			if(sortSeqGroup.getCheckedRadioButtonId()==R.id.sortSeqRadioBtn_after){
				sortSeqGroup.check(R.id.sortSeqRadioBtn_tail);
			}
		}
		// A position past the end is ignored: with 3 items and selectIndex 5 the spinner keeps its
		// default selection.
		if(sortSeqSpinner.getCount()>selectIndex){
			sortSeqSpinner.setSelection(selectIndex);		
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
		switch(requestCode){
		case 101:
			itemNameEditText.setText(SpeechIntents.getSpokenText(data));
			break;
		case 102:
			itemMemoEditText.setText(SpeechIntents.getSpokenText(data));
			break;
		case 103:
			placeEditText.setText(SpeechIntents.getSpokenText(data));
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onClickCancelBtn(View v){
		finish();
	}
	/**
	 * The picker starts at the date in the field when it parses, and at today otherwise.
	 * Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed without
	 * adjustment.
	 */
	public void onClickExpirationDateInputBtn(View v){
		Calendar c = Calendar.getInstance();
		if(expirationDateEditText.length()!=0){
			Date date=DateFormatUtil.parseDate(expirationDateEditText.getText().toString());
			if(date!=null){
				c.setTime(date);
			}
		}
		int yy=c.get(Calendar.YEAR);
		int MM=c.get(Calendar.MONTH);
		int dd=c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog=new DatePickerDialog(this, new DateSetListener(null, expirationDateEditText), yy, MM, dd);
		dialog.show();
	}
	public void onClickItemMemoSpeakBtn(View v){
		startActivityForResult(
				SpeechIntents.withPrompt(getResources().getString(R.string.label_input_memo)),
				102);
	}
	public void onClickItemNameSpeakBtn(View v){
		startActivityForResult(
				SpeechIntents.withPrompt(getResources().getString(R.string.label_input_item)),
				101);
	}
	/**
	 * The result intent carries the category id under the same extra key that onCreate reads. The
	 * queued change is only written by the flush below.
	 */
	public void onClickOkBtn(View v){
		int categoryId;
		if(editingItem==null){
			// 新規
			ShoppingItem item=new ShoppingItem();
			populateItem(item);
			itemDao.markInserted(item);
			categoryId = item.category.id;
		}else{
			populateItem(editingItem);
			itemDao.markUpdated(editingItem);
			categoryId = editingItem.category.id;
		}
		Intent intent = new Intent();
		intent.putExtra("jp.zenrarex.shp.category", categoryId);
		setResult(RESULT_OK,intent);
		DatabaseHelper dbHelper=DatabaseHelper.getInstance(this);
		dbHelper.beginTransaction();
		// Queued saves and updates are written here, in one transaction.
		itemDao.flush();
		dbHelper.endTransaction();
		finish();
	}
	public void onClickPlaceSpeakBtn(View v){
		startActivityForResult(
				SpeechIntents.withPrompt(getResources().getString(R.string.label_input_place)),
				103);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The matching scheduleUpdate call is made in onPause.
		WidgetUpdateAlarm.cancelUpdate(this);

		Intent intent=getIntent();
		ManagerRegistry managerRegistry=ManagerRegistry.getInstance(this);
		itemDao=managerRegistry.getItemManager();
		categoryDao=managerRegistry.getCategoryManager();
		placeDao=managerRegistry.getPlaceManager();
		// Leaving by back, cancel or the early finish below reports RESULT_CANCELED; only
		// onClickOkBtn overwrites it with RESULT_OK.
		setResult(RESULT_CANCELED);

		//カテゴリIDを取得
		String action=intent.getAction();
		int categoryId=intent.getIntExtra("jp.zenrarex.shp.category",-1);
		ShoppingItem item=(ShoppingItem)intent.getSerializableExtra("jp.zenrarex.shp.item");

		// ソフトウェア・キーボードを常に非表示にする
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.item_detail);
		categorySpinner=(Spinner)findViewById(R.id.categorySpinner);
		itemNameEditText=(EditText)findViewById(R.id.itemNameEditText);
		standingCheckBox=(CheckBox)findViewById(R.id.standingFlgCheckBox);
		shoppingCheckBox=(CheckBox)findViewById(R.id.shoppingFlgCheckBox);
		stockStatusGroup=(RadioGroup)findViewById(R.id.stockStatusRadioGroup);
		sortSeqGroup=(RadioGroup)findViewById(R.id.sortSeqRadioGroup);
		sortSeqSpinner=(Spinner)findViewById(R.id.sortSeqSpinner);
		sortAfterButton=(RadioButton)findViewById(R.id.sortSeqRadioBtn_after);
		guidePriceEditText=(EditText)findViewById(R.id.guidePriceEditText);
		placeEditText=(AutoCompleteTextView)findViewById(R.id.placeEditText);
		itemMemoEditText=(EditText)findViewById(R.id.itemMemoEditText);
		expirationDateEditText=(EditText)findViewById(R.id.expirationDateEditText);

		// Locals alias the fields just assigned; they refer to the same view objects.
		Spinner categorySpinner=this.categorySpinner;
		EditText itemNameEditText=this.itemNameEditText;
		CheckBox standingFlgCheckBox=standingCheckBox;
		CheckBox shoppingFlgCheckBox=shoppingCheckBox;
		RadioGroup stockStatusGroup=this.stockStatusGroup;
		RadioGroup sortSeqGroup=this.sortSeqGroup;
		RadioButton sortSeqRadioBtn_current=(RadioButton)findViewById(R.id.sortSeqRadioBtn_current);
		Spinner sortSeqSpinner=this.sortSeqSpinner;
		EditText guidePriceEditText=this.guidePriceEditText;
		AutoCompleteTextView placeEditText=this.placeEditText;
		EditText itemMemoEditText=this.itemMemoEditText;
		Button okBtn=(Button)findViewById(R.id.okBtn);
		Button placeExpandBtn=(Button)findViewById(R.id.placeExpandBtn);
		EditText expirationDateEditText=this.expirationDateEditText;

		// カテゴリをロード
		ArrayList<Category> categories = categoryDao.getCategories();
		// With no categories the form cannot pick one, so a message is shown and the activity
		// finishes without wiring any listener.
		if ( categories.size() == 0 ) {
			Toast.makeText(this, 
					getResources().getString(R.string.msg_no_category),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The same sorted list backs the spinner and is later passed to selectCategory, so
			// list indexes equal spinner positions.
			Collections.sort(categories, ComparatorFactory.getComparator(0));
			ArrayAdapter<Category> spinnerArrayAdapter = new ArrayAdapter<Category>(
					this,
					android.R.layout.simple_spinner_item,
					categories
					);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(spinnerArrayAdapter);
		
			// カテゴリが選択された時のリスナを設定します。
			categorySpinner.setOnItemSelectedListener(
					new ItemSpinnerSelectionListener(this,sortSeqRadioBtn_current,sortSeqGroup));
			//在庫ありにチェックが入った時のリスナを設定
			standingFlgCheckBox.setOnCheckedChangeListener(
					new StockGroupCheckListener(this,stockStatusGroup,shoppingFlgCheckBox));
			//在庫数が選択された時のリスナを設定
			stockStatusGroup.setOnCheckedChangeListener(
					new StockRadioCheckListener(this,standingFlgCheckBox,shoppingFlgCheckBox));
			//商品名が変更された時のリスナを設定
			itemNameEditText.addTextChangedListener(new ItemDetailTextWatcher(this,okBtn));
			//並び順が選択された時のリスナを設定
			sortSeqGroup.setOnCheckedChangeListener(new ItemDetailSortListener(this,sortSeqSpinner));
			//展開ボタンが選択された時のリスナ
			placeExpandBtn.setOnClickListener(
					new ItemDetailDropDownListener(this,placeEditText));
			itemNameEditText.setMaxWidth(itemNameEditText.getWidth());
			guidePriceEditText.setMaxWidth(guidePriceEditText.getWidth());
			placeEditText.setMaxWidth(placeEditText.getWidth());
			itemMemoEditText.setMaxWidth(itemMemoEditText.getWidth());
			expirationDateEditText.setMaxWidth(expirationDateEditText.getWidth());
			ArrayList places = placeDao.getPlaces();
			Collections.sort(places, ComparatorFactory.getComparator(33));
			placeEditText.setAdapter(new ArrayAdapter(this, 
					R.layout.simple_dropdown_item_1line, 
					places));
			itemNameEditText.requestFocus();

			// SEND アクション判定
			if ( Intent.ACTION_SEND.equals(action) ) {
				String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if ( shareText != null && shareText.length() > 0 ) {
					itemNameEditText.setText(shareText);
					okBtn.setEnabled(true);
				} else {
					okBtn.setEnabled(false);
				}
				// 最初の表示カテゴリで一覧をロードする
				Category c = (Category) categorySpinner.getSelectedItem();
				// The sort spinner is loaded for whichever category the spinner shows first, at
				// position 0.
				loadSortSpinner(c , 0);
			} else if ( categoryId >= 0 ) {
				// 新規登録
				selectCategory(categoryId, categorySpinner, categories);
				// 末尾に並べる
				sortSeqGroup.check(R.id.sortSeqRadioBtn_tail);
				// A new item has no current position, so "current" is disabled and "tail" is
				// preselected.
				sortSeqRadioBtn_current.setEnabled(false);
				// OK starts disabled; the name field's text watcher was given okBtn.
				okBtn.setEnabled(false);
				Category c=(Category)categoryDao.getById(categoryId);
				loadSortSpinner(c , 0);
			}else{
				//item編集
				Category category=item.category;
				selectCategory(category.id, categorySpinner, categories);
				selectedCategoryId = category.id;
				itemNameEditText.setText(item.name);
				standingFlgCheckBox.setChecked(item.stockManaged);
				shoppingFlgCheckBox.setChecked(item.shoppingFlag);
				// This is the reverse of the mapping in populateItem; a level other than 0, 1 or 2
				// leaves no stock button checked.
				switch(item.stockLevel){
				case 0:
					stockStatusGroup.check(R.id.stockStatusRadioBtn_low);
					break;
				case 1:
					stockStatusGroup.check(R.id.stockStatusRadioBtn_middle);
					break;
				case 2:
					stockStatusGroup.check(R.id.stockStatusRadioBtn_high);
					break;
				}
				// The item's sortSeq is passed as a spinner position.
				loadSortSpinner(category, item.sortSeq);
				currentSortSeq=item.sortSeq;
				sortSeqGroup.check(R.id.sortSeqRadioBtn_current);
				if(item.guidePrice!=null){
					guidePriceEditText.setText(item.guidePrice.toPlainString());
				}
				// A place with id 0 leaves the field empty, and saving with an empty field assigns
				// getDefaultPlace.
				if(item.place.id!=0){
					placeEditText.setText(item.place.name);
				}
				itemMemoEditText.setText(item.memo);
				if(item.expirationDate!=null){
					expirationDateEditText.setText(DateFormatUtil.formatDate(item.expirationDate));
				}
				// Setting editingItem last makes onClickOkBtn update this item instead of
				// inserting a new one.
				editingItem=item;
				okBtn.setEnabled(true);
			}
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // オプションメニューインフレータを取得
        MenuInflater inflater = getMenuInflater();
        // XMLからのリソースから生成
        inflater.inflate(R.menu.options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Exit returns result code 2, which MenuActivity handles by finishing itself as well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
        case R.id.preferencesMenu:
            intent.setClass(this, MyPreferenceActivity.class);
            startActivity(intent);
            break;
        case R.id.helpMenu:
            Uri uri = Uri.parse(getResources().getString(R.string.url_help_main));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            break;
        case R.id.backupMenu:
            InputDialogs.createBackupDialog(this).show();
            break;
        case R.id.exitMenu:
			setResult(2);
			finish();
			break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
	@Override
	protected void onPause() {
		// Pairs with the cancelUpdate call in onCreate.
		WidgetUpdateAlarm.scheduleUpdate(this);
		super.onPause();
	}
}
