/*
 * Uses the same need-to-buy test as DoneAscComparator, but compares b1 to b2, so items needing
 * purchase sort after the rest. compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class StatusAscComparator extends BaseItemComparator {

	StatusAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		final boolean b1 = (lhs.shoppingFlag || (lhs.stockManaged && lhs.stockLevel == 0));
		final boolean b2 = (rhs.shoppingFlag || (rhs.stockManaged && rhs.stockLevel == 0));
		int result = Boolean.valueOf(b1).compareTo(b2);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
