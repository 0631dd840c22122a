/*
 * Reverses the price order by passing rhs's guidePrice first to compareNullable. This also brings
 * items with no price to the front; compareItems settles ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PriceDescComparator extends BaseItemComparator {

	PriceDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareNullable(rhs.guidePrice, lhs.guidePrice);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
