package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * Queues an update of the item when its stock level button is clicked.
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
		 adapter.itemStore.queueItemUpdate(item);
	}
}
