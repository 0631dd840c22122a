/*
 * Writes the values typed into the item edit dialog back onto a shopping item when the positive
 * button is pressed. It then hands the item to queueItemUpdate and refreshes the list. Each empty
 * field sets its value to null, and a place name that matches no stored place creates a new place.
 */
package jp.zenrarex.shp.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

import java.math.BigDecimal;

import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;

/**
 * Saves changes made in the item edit dialog.
 */
final class ChildItemSaveListener implements DialogInterface.OnClickListener {

	private final int groupIndex;
	private final int childIndex;
	private final TextView priceView;
	private final TextView memoView;
	private final TextView placeView;
	private final TextView dateView;
	final ShoppingListExpandableAdapter adapter;

	ChildItemSaveListener(final ShoppingListExpandableAdapter adapter,
			final int groupIndex, final int childIndex,
			final TextView priceView, final TextView memoView, final TextView placeView, final TextView dateView) {
		this.adapter = adapter;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
		this.priceView = priceView;
		this.memoView = memoView;
		this.placeView = placeView;
		this.dateView = dateView;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ShoppingItem item;
		// The item is looked up by position when the click happens, not held, so the edit lands on
		// whichever child sits at these indices then.
		item = this.adapter.getChild(this.groupIndex, this.childIndex);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Save the value.
			if (this.priceView.length() > 0) {
				item.guidePrice = new BigDecimal(this.priceView.getText().toString());
			} else {
				item.guidePrice = null;
			}
			if (this.memoView.length() > 0) {
				item.tempItemMemo = this.memoView.getText().toString();
			} else {
				item.tempItemMemo = null;
			}
			// The old place loses one item before the new place is chosen and the new one gains
			// one after, so keeping the same place nets zero. For example, moving from a place
			// with 3 items to a new place leaves 2 and 1.
			item.place.itemCount--;
			if (this.placeView.length() > 0) {
				final String placeName = this.placeView.getText().toString();
				Place place = this.adapter.placeDataSource.getPlaceByName(placeName);
				if (place == null) {
					place = new Place();
					place.name = placeName;
					place.itemCount = 0;
					// A new place goes after the existing ones, so with 2 places stored it gets
					// sort position 2. Equal old and new positions mean it causes no reordering.
					place.sortSeq =  this.adapter.placeDataSource.count();
					place.oldSortSeq = place.sortSeq;
					this.adapter.placeDataSource.add(place);
				}
				item.place = place;
			} else {
				item.place = this.adapter.placeDataSource.getDefaultPlace();
			}
			item.place.itemCount++;
			if (this.dateView.length() > 0) {
				item.expirationDate = DateFormatUtil.parseDate(this.dateView.getText().toString());
			} else {
				item.expirationDate = null;
			}
			this.adapter.dataSource.queueItemUpdate(item);
			dialog.dismiss();
			this.adapter.notifyDataSetChanged();
		}
	}

}
