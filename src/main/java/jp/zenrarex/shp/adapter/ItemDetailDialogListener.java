/*
 * On each click, asks ItemListAdapter.createMemoDialog for a new memo dialog bound to the stored
 * item and list position, then shows it; no dialog is reused between clicks.
 */
package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 「メモした」のダイアログ表示リスナ
 */
final class ItemDetailDialogListener implements View.OnClickListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	private final int position;
	
	ItemDetailDialogListener(ItemListAdapter adapter, ShoppingItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ItemListAdapter.createMemoDialog(adapter, item, position).show();
	}
}
