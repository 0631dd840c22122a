/*
 * Puts checked items first by comparing rhs's flag against lhs's. Items with equal flags are
 * ordered by compareItems, which is not reversed.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class CheckedDescComparator extends BaseItemComparator {

	CheckedDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = Boolean.valueOf(rhs.checked).compareTo(lhs.checked);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
