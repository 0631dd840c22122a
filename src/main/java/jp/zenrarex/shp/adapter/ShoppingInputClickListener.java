/*
 * Dispatches clicks from the price, temporary memo, place and expiration-date buttons of a
 * ShoppingListAdapter memo dialog to the matching InputDialogs editor, chosen by view id. Each
 * editor gets the adapter's current text view for that field. The memo and place editors' input
 * views are saved as memo1Edit and placeEdit, which setItemMemoText and setPlaceText later write
 * into.
 */
package jp.zenrarex.shp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.dialog.InputDialogs;

/**
 * 編集の扱い
 * @see ItemEditClickListener
 */
final class ShoppingInputClickListener implements View.OnClickListener {

	final ShoppingListAdapter adapter;
	private final Context context;
	
	ShoppingInputClickListener(ShoppingListAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		
		// Unknown ids do nothing. The fields passed here are read at click time, so they belong to
		// the most recently created memo dialog.
		switch (v.getId()) {
			case R.id.guidePriceInputBtn:
				// 単価入力ダイアログを表示
				Dialog guidePriceDialog = InputDialogs.createGuidePriceDialog(context, adapter.guidePriceText);
				guidePriceDialog.show();
				break;
			case R.id.memo1InputBtn:
				// コメント入力ダイアログを表示
				Dialog memo1Dialog = InputDialogs.createMemoDialog(context, adapter.memo1Text, R.string.label_temp_item_memo);
				memo1Dialog.show();
				// テキスト項目を保持
				adapter.memo1Edit = (EditText) memo1Dialog.findViewById(R.id.memo1EditText);
				break;
			case R.id.placeInputBtn:
				Dialog placeDialog = InputDialogs.createPlaceDialog(context, adapter.placeText);
				placeDialog.show();
				// 場所設定用オートコンプリートを保持
				adapter.placeEdit = (AutoCompleteTextView) placeDialog.findViewById(R.id.placeEditText);
				break;
			case R.id.expirationDateInputBtn:
				// 期限入力ダイアログを表示
				Dialog expirationDateDialog = InputDialogs.createExpirationDateDialog(context, adapter.expirationDateText);
				expirationDateDialog.show();
				break;
		}
	}

}
