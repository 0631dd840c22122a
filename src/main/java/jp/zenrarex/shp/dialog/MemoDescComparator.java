/*
 * Reverses the memo order by swapping the arguments to compareStrings. This also moves items with
 * a null memo ahead of those that have one.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class MemoDescComparator extends BaseItemComparator {

	MemoDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareStrings(rhs.memo, lhs.memo);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
