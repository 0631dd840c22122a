/*
 * Orders items by memo through compareStrings, so items with a null memo sort after those that
 * have one. Remaining ties go to compareItems.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class MemoAscComparator extends BaseItemComparator {

	MemoAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareStrings(lhs.memo, rhs.memo);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
