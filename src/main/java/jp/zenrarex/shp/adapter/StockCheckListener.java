package jp.zenrarex.shp.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * Toggles the shopping-list flag when the check box is clicked.
 */
final class StockCheckListener implements View.OnClickListener {

	private final ShoppingItem item;
	final StockMiddleListAdapter adapter;

	/**
	 * Constructor.
	 *
	 * @param adapter the adapter that owns this listener
	 * @param item    the item bound to this view
	 */
	StockCheckListener(final StockMiddleListAdapter adapter, final ShoppingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final CheckedTextView c = (CheckedTextView) v;
		// The flag becomes the inverse of the shown check state. The view is then set from the
		// item, so both agree before the item is saved.
		this.item.shoppingFlag = !c.isChecked();
		c.setChecked(item.shoppingFlag);
		this.adapter.dataSource.queueItemUpdate(this.item);
	}

}
