package jp.zenrarex.shp.dialog;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 完了ボタンのクリックで商品を{@link jp.zenrarex.shp.database.ItemSyncQueue}に渡すリスナーです<br>
 * 
 */
final class RowClickListener implements View.OnClickListener {
	final ShoppingListRowFactory adapter;
	private final ShoppingItem item;

	RowClickListener(ShoppingListRowFactory adapter, ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View view) {
		// Every click queues the item for update, whether the click checked or unchecked the
		// box.
		adapter.itemQueue.queueItemUpdate(item);
	}
}
