/*
 * Orders items by their checked flag, unchecked first, because Boolean.compareTo ranks false below
 * true. Items with equal flags fall back to compareItems.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class CheckedAscComparator extends BaseItemComparator {

	CheckedAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = Boolean.valueOf(lhs.checked).compareTo(rhs.checked);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
