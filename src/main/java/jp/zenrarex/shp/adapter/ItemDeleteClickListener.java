package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * Queues an update of the item when its standing-item check box is clicked.
 */
final class ItemDeleteClickListener implements View.OnClickListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	
	ItemDeleteClickListener(ItemListAdapter adapter, ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// This only queues the item; the adapter is not refreshed here.
		adapter.itemStore.queueItemUpdate(item);
	}
}
