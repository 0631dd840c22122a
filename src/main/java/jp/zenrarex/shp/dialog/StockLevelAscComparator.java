/*
 * Puts stock-managed items ahead of unmanaged ones and orders managed items by stockLevel, lowest
 * first: levels 1 and 3 give -2, so level 1 leads. compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class StockLevelAscComparator extends BaseItemComparator {

	StockLevelAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = Boolean.valueOf(rhs.stockManaged).compareTo(lhs.stockManaged);
		if (result == 0 && lhs.stockManaged) {
			result = lhs.stockLevel - rhs.stockLevel;
		}
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
