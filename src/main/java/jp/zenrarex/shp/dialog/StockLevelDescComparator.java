/*
 * Also puts stock-managed items first, but orders them by stockLevel, highest first. For levels 1
 * and 3, rhs minus lhs gives 2, so level 3 comes first.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class StockLevelDescComparator extends BaseItemComparator {

	StockLevelDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = Boolean.valueOf(rhs.stockManaged).compareTo(lhs.stockManaged);
		if (result == 0 && lhs.stockManaged) {
			result = rhs.stockLevel - lhs.stockLevel;
		}
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
