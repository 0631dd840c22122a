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

	RowCheckListener(ShoppingListRowFactory adapter, ShoppingItem shopping) {
		this.adapter = adapter;
		this.item = shopping;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Writes the checkbox state straight into the item; this listener neither saves nor queues
		// anything.
		item.checked = flag;
	}
}
