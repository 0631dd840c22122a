/*
 * Copies a row checkbox's new state into the bound item's checked flag. It only changes the
 * in-memory item; queuing the update happens in RowClickListener.
 */
package jp.zenrarex.shp.dialog;

import android.widget.CompoundButton;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 完了ボタンのチェック状態を商品に反映するリスナーです<br>
 * 
 */
final class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final ShoppingItem item;
	final ShoppingListRowFactory adapter;

	RowCheckListener(ShoppingListRowFactory adapter, ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.checked = isChecked;
	}
}
