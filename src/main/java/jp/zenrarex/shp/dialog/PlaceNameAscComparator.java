/*
 * Orders items by place name through compareStrings and treats a place whose id is 0 as having no
 * name. Such items sort after every named place, and compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PlaceNameAscComparator extends BaseItemComparator {

	PlaceNameAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		String s1 = lhs.place.id != 0 ? lhs.place.name : null;
		String s2 = rhs.place.id != 0 ? rhs.place.name : null;
		int result = compareStrings(s1, s2);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
