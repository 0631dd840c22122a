/*
 * Reverses the tempItemMemo order by swapping the compareStrings arguments. This also lists items
 * without a temporary memo first; compareItems breaks the remaining ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class TempMemoDescComparator extends BaseItemComparator {

	TempMemoDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareStrings(rhs.tempItemMemo, lhs.tempItemMemo);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}

}
