/*
 * Orders items by name with the shared collator, lhs before rhs for ascending order. When the
 * names compare equal, compareItems decides.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class ItemNameAscComparator extends BaseItemComparator {

	ItemNameAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = SortKeyFactory.collator.compare(lhs.name, rhs.name);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
