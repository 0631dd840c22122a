/*
 * Orders shopping items by category name descending by passing rhs's name to the collator first.
 * Ties still fall back to compareItems in its normal, unreversed order.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class CategoryNameDescComparator extends BaseItemComparator {

	CategoryNameDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = SortKeyFactory.collator.compare(rhs.category.name, lhs.category.name);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
