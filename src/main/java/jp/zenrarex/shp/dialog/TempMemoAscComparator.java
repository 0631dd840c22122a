/*
 * Orders items by tempItemMemo through compareStrings, so items without a temporary memo come
 * after those with one. compareItems breaks the remaining ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class TempMemoAscComparator extends BaseItemComparator {

	TempMemoAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareStrings(lhs.tempItemMemo, rhs.tempItemMemo);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
