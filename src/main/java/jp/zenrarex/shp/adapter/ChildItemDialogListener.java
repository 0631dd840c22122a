/*
 * Opens the memo dialog for one child row of the expandable shopping list on click. It builds a
 * new dialog each time from the item and the group and child positions captured when the listener
 * was made.
 */
package jp.zenrarex.shp.adapter;

import android.view.View;

import jp.zenrarex.shp.model.ShoppingItem;

final class ChildItemDialogListener implements View.OnClickListener {

	private final ShoppingItem item;
	private final int groupIndex;
	private final int childIndex;
	final ShoppingListExpandableAdapter adapter;

	ChildItemDialogListener(final ShoppingListExpandableAdapter adapter,
			final ShoppingItem item,
			final int groupIndex, final int childIndex) {
		this.adapter = adapter;
		this.item = item;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public final void onClick(final View v) {
		ShoppingListExpandableAdapter.createMemoDialog(this.adapter, this.item,
				this.groupIndex, this.childIndex).show();
	}

}
