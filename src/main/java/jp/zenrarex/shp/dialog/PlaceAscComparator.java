/*
 * Orders items by their place object's own compareTo, lhs against rhs. When the two places compare
 * equal, compareItems decides.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PlaceAscComparator extends BaseItemComparator {

	PlaceAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = 0;
		result = lhs.place.compareTo(rhs.place);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}

}
