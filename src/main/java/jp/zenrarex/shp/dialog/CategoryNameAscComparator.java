/*
 * Orders shopping items by category name with the shared collator, ascending. When the names tie,
 * compareItems decides by category and then by the item's own order.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class CategoryNameAscComparator extends BaseItemComparator {

	CategoryNameAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = SortKeyFactory.collator.compare(lhs.category.name, rhs.category.name);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
