package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 「捨てる」リスナ
 */
final class ItemDiscardClickListener implements View.OnClickListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	
	ItemDiscardClickListener(ItemListAdapter adapter, ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * This only queues the item; the adapter is not refreshed here.
	 */
	@Override
	public final void onClick(View v) {
		 // DB削除
		 adapter.itemStore.queueItemUpdate(item);
	}
}
