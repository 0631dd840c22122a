/*
 * Adapter for shopping items that binds each row's checkboxes, name and stock button, and in two
 * of its three display modes adds memo details. The mode string comes from preferences at
 * construction or from setMemoType: "text" shows price, place, expiry and memo text, "icon" shows
 * one checkbox per field that is set, and any other value shows only the basic row.
 * createMemoDialog builds an edit dialog and stores its text views on adapter fields, each call
 * replacing the previous dialog's views.
 */
package jp.zenrarex.shp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.activity.MyPreferenceActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.view.OkCautionNgButton;

/**
 * リスト表示用にDataSetを変換するアダプタ
 * <p>
 * ListActivityに複雑なデータ項目を表示させるための、DataSetアダプタ
 * 
 * @see ListActivity
 * 
 */
@SuppressWarnings("unchecked")
public class ItemListAdapter extends EvenOddArrayAdapter<ShoppingItem> {

	/**
	 * 親のArrayAdapterのコンストラクタを呼び出しつつ、 レイアウト変換オブジェクトの初期化を行う。
	 * 
	 * @see ArrayAdapter#ArrayAdapter(Context, int, List)
	 */
	public ItemListAdapter(Context context, List objects) {
		super(context, objects, R.color.white_green, R.color.light_green);
		// The mode is read once here; a later preference change reaches the adapter only through
		// setMemoType.
		memoType = MyPreferenceActivity.getDisplayMemoTypeCatalog(context);
		ManagerRegistry manager = ManagerRegistry.getInstance(context);
		itemStore = manager.getItemManager();
		placeStore = manager.getPlaceManager();
		// One click listener instance is shared by the input buttons of every memo dialog built by
		// this adapter.
		memoClickListener = new ItemInputClickListener(this, context);
	}
	
	
	/**
	 * アイテム情報をバインドする。
	 */
	private void bindRow(int position, View view) {
		TextView text = (TextView) view.findViewById(R.id.nameText);
		CheckBox shopCheck = (CheckBox) view.findViewById(R.id.shoppingFlgBtn);
		CheckBox useCheck = (CheckBox) view.findViewById(R.id.standingFlgBtn);
		OkCautionNgButton quantity = (OkCautionNgButton) view.findViewById(R.id.stockStatusButton);

		// 登録されたアイテムを取得
		ShoppingItem item = getItem(position);
		// 物品が登録されている場合
		if (item != null) {
			// 常備品フラグを示すチェックボックスにリスナーと状態を登録
			useCheck
					.setOnCheckedChangeListener(new ItemSelectCheckListener(
							this, item, shopCheck, quantity));
			useCheck.setOnClickListener(new ItemDeleteClickListener(this, item));
			// Listeners are attached before setChecked, so on a recycled view the change callbacks
			// go to this item's listeners, not to those of the row's previous item.
			useCheck.setChecked(item.stockManaged);
			// 物品名を設定
			text.setText(item.name);
			// 購入品選択状態を示すチェックボックスにリスナーと状態を登録
			shopCheck
					.setOnCheckedChangeListener(new ItemChosenCheckListener(this, item));
			shopCheck.setOnClickListener(new ItemRemoveClickListener(this, item));
			// Shopping check below: stock managed with level 0 disables it; level 2, or an
			// unmanaged item, enables it.
			shopCheck.setChecked(item.shoppingFlag);
			// 購入品チェック可否（常備品で在庫レベル0であれば不可）
			shopCheck.setEnabled(!item.stockManaged || item.stockLevel != 0);
			// 在庫状態を示すボタンにレベルリスナーと状態を登録
			quantity.setOnChangedListener(new ItemQuantityListener(this, item, shopCheck));
			quantity.setOnClickListener(new ItemDiscardClickListener(this, item));
			// INVISIBLE rather than GONE keeps the button's space in the row layout.
			quantity.setLevel(item.stockLevel);
			// 常備品でなければ在庫状態ボタンを隠す
			quantity.setVisibility(!item.stockManaged ? View.INVISIBLE : View.VISIBLE);				
		}		
	}

	/**
	 * メモ入力ダイアログを生成する。
	 */
	static Dialog createMemoDialog(ItemListAdapter adapter, ShoppingItem item, int position) {
		Context context = adapter.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.input_memo_dialog, null);
		TextView guidePriceView = (TextView) view.findViewById(R.id.guidePriceText);
		// Each view found is also saved on the adapter, overwriting the views of any dialog built
		// earlier.
		adapter.guidePriceText = guidePriceView;
		ImageButton guidePriceBtn = (ImageButton) view.findViewById(R.id.guidePriceInputBtn);
		TextView placeView = (TextView) view.findViewById(R.id.placeText);
		adapter.placeText = placeView;
		ImageButton placeBtn = (ImageButton) view.findViewById(R.id.placeInputBtn);
		TextView expirationDateView = (TextView) view.findViewById(R.id.expirationDateText);
		adapter.expirationDateText = expirationDateView;
		ImageButton expirationDateBtn = (ImageButton) view.findViewById(R.id.expirationDateInputBtn);
		TextView memo1View = (TextView) view.findViewById(R.id.memo1Text);
		adapter.memo1Text = memo1View;
		ImageButton memo1Btn = (ImageButton) view.findViewById(R.id.memo1InputBtn);
		TextView memo1Label = (TextView) view.findViewById(R.id.memo1LabelText);
		// Missing values leave fields blank: a null price, place id 0 and a null date skip
		// setText.
		if (item.guidePrice != null) {
			guidePriceView.setText(item.guidePrice.toPlainString());
		}
		if (item.place.id != 0) {
			placeView.setText(item.place.name);
		}
		if (item.expirationDate != null) {
			expirationDateView.setText(DateFormatUtil.formatDate(item.expirationDate));
		}
		memo1View.setText(item.memo);
		memo1Label.setText(R.string.label_item_memo);
		// 各入力ボタンにリスナーを登録
		guidePriceBtn.setOnClickListener(adapter.memoClickListener);
		placeBtn.setOnClickListener(adapter.memoClickListener);
		expirationDateBtn.setOnClickListener(adapter.memoClickListener);
		memo1Btn.setOnClickListener(adapter.memoClickListener);
		// The save listener receives the row position and the four views directly; the negative
		// button uses the cancel listener from InputDialogs.
		return new AlertDialog.Builder(context).setTitle(R.string.title_input_memo_dialog).setView(view)
				.setPositiveButton(R.string.label_import_stock_middle_ok,
						new ItemMemoSaveListener(adapter, position, guidePriceView, placeView,
								expirationDateView, memo1View))
				.setNegativeButton(R.string.label_import_stock_middle_cancel, InputDialogs.getCancelListener())
				.create();
	}
	
	/**
	 * 一行を構成するViewを取得する。
	 * <p>
	 * 指定された位置に応じた文字列を設定し、適切なリスナーを設定する。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Each mode reuses convertView only when its tag names the same mode; a row recycled from
		// icon mode is re-inflated when drawing text mode.
		if ("text".equals(memoType)) {
			if (convertView == null || !"text".equals(convertView.getTag())) {
				// 設定値なしの場合、新たにつくる。
				view = inflater.inflate(R.layout.item_list_row_text, null);
			} else {
				view = convertView;
			}
			// bindRow fills the controls shared by all modes before the mode-specific views.
			bindRow(position, view);
			// 基準額設定
			TextView guidePriceText = (TextView) view.findViewById(R.id.guidePriceText);
			TextView currencyText = (TextView) view.findViewById(R.id.currencyText);
			TextView placeText = (TextView) view.findViewById(R.id.placeText);
			TextView expirationDateText = (TextView) view.findViewById(R.id.expirationDateText);
			TextView itemMemoText = (TextView) view.findViewById(R.id.itemMemoText);
			View area1 = view.findViewById(R.id.memoArea1);
			View area2 = view.findViewById(R.id.memoArea2);
			View area3 = view.findViewById(R.id.memoArea3);
			View memoArea = view.findViewById(R.id.memoArea);
			View memoDivider = view.findViewById(R.id.memoDivider);
			ImageButton inputMemoBtn = (ImageButton) view.findViewById(R.id.inputMemoBtn);

			// 登録されたアイテムを取得
			ShoppingItem item = getItem(position);
			if (item != null) {
				// Each field is set from a value reset to null, so a recycled row does not keep a
				// previous item's price, place or date.
				String addText = null;
				boolean vis1 = false;
				if (item.guidePrice != null) {
					addText = DateFormatUtil.formatDecimal(item.guidePrice);
					// The currency symbol comes from the device's default locale, not from the
					// item.
					currencyText.setText(Currency.getInstance(Locale.getDefault()).getSymbol());
					vis1 = true;
				}
				guidePriceText.setText(addText);
				addText = null;
				area1.setVisibility(vis1? View.VISIBLE : View.GONE);
				// 購入場所
				boolean vis2 = false;
				// Place and expiry share area2: it shows when either is set, so a place without
				// expiry still shows the area with an empty date.
				if (item.place.id != 0) {
					addText = item.place.name;
					vis2 = true;
				}
				placeText.setText(addText);
				addText = null;
				// 期限
				if (item.expirationDate != null) {
					addText = DateFormatUtil.formatDate(item.expirationDate);
					vis2 = true;
				}
				expirationDateText.setText(addText);
				area2.setVisibility(vis2? View.VISIBLE : View.GONE);

				// メモ情報
				addText = null;
				boolean vis3 = false;
				// Only null hides the memo; an empty string still counts as present and shows the
				// memo area.
				if (item.memo != null) {
					vis3 = true;
					itemMemoText.setVisibility(View.VISIBLE);
				} else {
					itemMemoText.setVisibility(View.GONE);
				}
				itemMemoText.setText(item.memo);
				area3.setVisibility(vis3? View.VISIBLE : View.GONE);

				// The outer memo area and divider disappear only when all three inner areas are
				// hidden.
				if (!vis1 && !vis2 && !vis3) {
					memoArea.setVisibility(View.GONE);
					memoDivider.setVisibility(View.GONE);
				} else {
					memoArea.setVisibility(View.VISIBLE);
					memoDivider.setVisibility(View.VISIBLE);
				}

				// 入力ボタンにリスナーを登録
				inputMemoBtn.setOnClickListener(new ItemDetailDialogListener(this, item, position));
			}
		} else if ("icon".equals(memoType)) {
			if (convertView == null || !"icon".equals(convertView.getTag())) {
				// 設定値なしの場合、新たにつくる。
				view = inflater.inflate(R.layout.item_list_row_icon, null);
			} else {
				view = convertView;
			}
			bindRow(position, view);
			// 基準額設定
			CheckBox guidePriceIcon = (CheckBox) view.findViewById(R.id.guidePriceIcon);
			CheckBox placeIcon = (CheckBox) view.findViewById(R.id.placeIcon);
			CheckBox expirationDateIcon = (CheckBox) view.findViewById(R.id.expirationDateIcon);
			CheckBox itemMemoIcon = (CheckBox) view.findViewById(R.id.itemMemoIcon);
			ImageButton inputMemoBtn = (ImageButton) view.findViewById(R.id.inputMemoBtn);

			// 登録されたアイテムを取得
			ShoppingItem item = getItem(position);
			if (item != null) {
				// Icon states use the same tests as text mode: non-null price, date and memo, and
				// a non-zero place id.
				guidePriceIcon.setChecked(item.guidePrice != null);
				placeIcon.setChecked(item.place.id != 0);
				expirationDateIcon.setChecked(item.expirationDate != null);
				itemMemoIcon.setChecked(item.memo != null);

				// 入力ボタンにリスナーを登録
				inputMemoBtn.setOnClickListener(new ItemMemoDialogListener(this, item, position));
			}
		} else {
			// Any mode other than text or icon, including null, uses the basic layout, reused only
			// when its tag is normal.
			if (convertView == null || !"normal".equals(convertView.getTag())) {
				// 設定値なしの場合、新たにつくる。
				view = inflater.inflate(R.layout.item_list_row, null);
			} else {
				view = convertView;
			}
			bindRow(position, view);
		}
		
		// The parent only colours the chosen view by parity and returns it.
		return super.getView(position, view, parent);
	}
	
	/**
	 * メモ表示種別を設定する
	 * 
	 * @param memoType 表示種別
	 */
	public void setMemoType(String memoType) {
		// Takes effect on the next getView; rows already drawn keep their layout until they are
		// bound again.
		this.memoType = memoType;
	}
	
	private String memoType;


	/** 物品メモ入力欄 */
	EditText itemMemoInput;

	/**
	 * Written by setPlaceText, as itemMemoInput is by setItemMemoText.
	 */
	AutoCompleteTextView placeInput;

	PlaceManager placeStore;

	View.OnClickListener memoClickListener;

	ItemSyncQueue itemStore;

	/**
	 * This and the three text views below refer to the views of the most recent dialog from
	 * createMemoDialog.
	 */
	TextView expirationDateText;

	TextView placeText;

	TextView memo1Text;

	TextView guidePriceText;

	public void setItemMemoText(String memo) {
		this.itemMemoInput.setText(memo);
	}

	public void setPlaceText(String place) {
		this.placeInput.setText(place);
	}

}
