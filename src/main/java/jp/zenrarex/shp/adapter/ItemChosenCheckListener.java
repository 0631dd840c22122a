/*
 * Copies one item's check box state straight into its shoppingFlag field; this handler queues
 * nothing for saving and never reads the adapter it holds.
 */
package jp.zenrarex.shp.adapter;

import android.widget.CompoundButton;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 買い物かごに格納するチェックリスナ
 * @see ItemSelectCheckListener
 */
final class ItemChosenCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	
	ItemChosenCheckListener(ItemListAdapter adapter, ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBtn, boolean selected) {
		item.shoppingFlag = selected;
	}

}
