/*
 * Shows shopping items as list rows and owns the memo dialog used to edit one item. getView builds
 * each row through ShoppingListRowFactory and attaches a ShoppingMemoDialogListener that calls
 * createMemoDialog for that row. createMemoDialog inflates the dialog, stores its text views on
 * the adapter for ShoppingInputClickListener, and wires OK to ShoppingMemoSaveListener. The item
 * and place managers come from ManagerRegistry and are used by the save listener.
 */
package jp.zenrarex.shp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.ShoppingListRowFactory;

public class ShoppingListAdapter extends EvenOddArrayAdapter<ShoppingItem> {
	
	/**
	 * These view fields point at the most recently built memo dialog, and each createMemoDialog
	 * call overwrites them. memo1Edit and placeEdit stay null until their own input dialogs are
	 * opened.
	 */
	TextView guidePriceText;
	EditText memo1Edit;
	TextView memo1Text;
	TextView placeText;
	AutoCompleteTextView placeEdit;
	TextView expirationDateText;
	TextView memo2Text;

	private ShoppingListRowFactory itemViewHelper;

	/**
	 * One listener serves the input buttons of every memo dialog and tells them apart by view id.
	 */
	View.OnClickListener clickListener;

	ItemSyncQueue dataSource;
	PlaceManager placeDataSource;

	public ShoppingListAdapter(Context context, List<ShoppingItem> list) {
		super(context, list, R.color.white_blue, R.color.light_blue);
		this.itemViewHelper = new ShoppingListRowFactory(context, inflater);
		ManagerRegistry dr = ManagerRegistry.getInstance(context);
		dataSource = dr.getItemManager();
		placeDataSource = dr.getPlaceManager();
		this.clickListener = new ShoppingInputClickListener(this, context);
	}

	/**
	 * メモ入力ダイアログを作成する
	 */
	static Dialog createMemoDialog(ShoppingListAdapter adapter, ShoppingItem item, int position) {
		// 入力ダイアログ表示
		Context context = adapter.getContext();
		LayoutInflater lf = LayoutInflater.from(context);
		View layout = lf.inflate(R.layout.input_memo_dialog, null);
		// Each text view is kept on the adapter so the shared button listener can hand it to the
		// matching editor dialog.
		TextView guidePriceText = (TextView) layout.findViewById(R.id.guidePriceText);
		adapter.guidePriceText = guidePriceText;
		ImageButton guidePriceInputBtn = (ImageButton) layout.findViewById(R.id.guidePriceInputBtn);
		TextView placeText = (TextView) layout.findViewById(R.id.placeText);
		adapter.placeText = placeText;
		ImageButton placeInputBtn = (ImageButton) layout.findViewById(R.id.placeInputBtn);
		TextView expirationDateText = (TextView) layout.findViewById(R.id.expirationDateText);
		adapter.expirationDateText = expirationDateText;
		ImageButton expirationDateInputBtn = (ImageButton) layout.findViewById(R.id.expirationDateInputBtn);
		TextView memo1Text = (TextView) layout.findViewById(R.id.memo1Text);
		adapter.memo1Text = memo1Text;
		ImageButton memo1InputBtn = (ImageButton) layout.findViewById(R.id.memo1InputBtn);
		View memo2Row = layout.findViewById(R.id.memo2Row);
		memo2Row.setVisibility(View.VISIBLE);
		TextView memo2Text = (TextView) layout.findViewById(R.id.memo2Text);
		adapter.memo2Text = memo2Text;
		ImageButton memo2InputBtn = (ImageButton) layout.findViewById(R.id.memo2InputBtn);
		// ラベルの設定
		TextView memo1LabelText = (TextView) layout.findViewById(R.id.memo1LabelText);
		TextView memo2LabelText = (TextView) layout.findViewById(R.id.memo2LabelText);
		// データ埋め込み
		if (item.guidePrice != null) {
			guidePriceText.setText(item.guidePrice.toPlainString());
		}
		// A place whose id is 0 leaves the field empty, and saving with an empty field assigns the
		// default place.
		if (item.place.id != 0) {
			placeText.setText(item.place.name);
		}
		if (item.expirationDate != null) {
			expirationDateText.setText(DateFormatUtil.formatDate(item.expirationDate));
		}
		// Memo 1 edits tempItemMemo. Memo 2 only displays the item's memo: its input button is
		// hidden below, and memo2Text is not given to the OK listener.
		memo1Text.setText(item.tempItemMemo);
		memo2Text.setText(item.memo);
		memo1LabelText.setText(R.string.label_temp_item_memo);
		memo2LabelText.setText(R.string.label_item_memo);
		// リスナーの設定
		guidePriceInputBtn.setOnClickListener(adapter.clickListener);
		placeInputBtn.setOnClickListener(adapter.clickListener);
		expirationDateInputBtn.setOnClickListener(adapter.clickListener);
		memo1InputBtn.setOnClickListener(adapter.clickListener);
		memo2InputBtn.setVisibility(View.GONE);
		// The OK listener gets the four editable text views and reads them only when pressed;
		// cancel uses the shared InputDialogs listener.
		return new AlertDialog.Builder(context)
			.setTitle(R.string.title_input_memo_dialog)
			.setView(layout)
			.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ShoppingMemoSaveListener(adapter, position, guidePriceText, memo1Text, placeText, expirationDateText))
			.setNegativeButton(R.string.label_import_stock_middle_cancel, InputDialogs.getCancelListener())
			.create();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingItem current = getItem(position);
		// A new dialog listener is made on every bind, so a recycled row opens the dialog for its
		// current position.
		View view = itemViewHelper.getView(convertView, current, new ShoppingMemoDialogListener(this, current, position));
		return super.getView(position, view, parent);
	}

	public void setMemoType(String memoType) {
		itemViewHelper.setDisplayMemoType(memoType);
	}

	/**
	 * Works only after ShoppingInputClickListener has opened the memo input dialog; before that
	 * memo1Edit is null and this throws NullPointerException.
	 */
	public void setItemMemoText(String text){
		this.memo1Edit.setText(text);
	}

	/**
	 * Same rule: placeEdit is set only once the place input dialog has been opened.
	 */
	public void setPlaceText(String text){
		this.placeEdit.setText(text);
	}
}
