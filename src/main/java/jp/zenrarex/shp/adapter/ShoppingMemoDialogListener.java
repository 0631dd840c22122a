/*
 * Row click handler for ShoppingListAdapter: each click builds a new memo dialog for the stored
 * item and position through ShoppingListAdapter.createMemoDialog and shows it at once.
 */
package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * 「メモした」のダイアログ表示リスナ
 */
final class ShoppingMemoDialogListener implements View.OnClickListener {

	final ShoppingListAdapter adapter;
	private final ShoppingItem item;
	private final int position;
	
	ShoppingMemoDialogListener(ShoppingListAdapter adapter, ShoppingItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ShoppingListAdapter.createMemoDialog(adapter, item, position).show();
	}
}
