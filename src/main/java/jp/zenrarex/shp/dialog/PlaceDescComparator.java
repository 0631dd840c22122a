/*
 * Orders items by place in reverse by calling compareTo on rhs's place with lhs's. Ties fall back
 * to compareItems, which keeps its normal direction.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PlaceDescComparator extends BaseItemComparator {

	PlaceDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = 0;
		result = rhs.place.compareTo(lhs.place);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}

}
