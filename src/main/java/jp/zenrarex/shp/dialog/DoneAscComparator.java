/*
 * Splits items by a need-to-buy test: shoppingFlag is set, or stock is managed and at level 0.
 * Comparing b2 to b1 puts the true group ahead, and compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class DoneAscComparator extends BaseItemComparator {

	DoneAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		final boolean b1 = (lhs.shoppingFlag || (lhs.stockManaged && lhs.stockLevel == 0));
		final boolean b2 = (rhs.shoppingFlag || (rhs.stockManaged && rhs.stockLevel == 0));
		// items matching the condition come first
		int result = Boolean.valueOf(b2).compareTo(b1);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
