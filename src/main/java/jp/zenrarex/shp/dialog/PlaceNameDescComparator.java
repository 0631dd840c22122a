/*
 * Orders items by place name descending. Places with id 0 count as nameless, and swapping the
 * arguments to compareStrings puts those nameless items first; compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PlaceNameDescComparator extends BaseItemComparator {

	PlaceNameDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		final String s1 = lhs.place.id != 0 ? lhs.place.name : null;
		final String s2 = rhs.place.id != 0 ? rhs.place.name : null;
		int result = compareStrings(s2, s1);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
