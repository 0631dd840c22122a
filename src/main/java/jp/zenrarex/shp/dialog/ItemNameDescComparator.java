/*
 * Orders items by name descending by handing rhs's name to the collator first. Equal names are
 * then ordered by compareItems in its usual direction.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class ItemNameDescComparator extends BaseItemComparator {

	ItemNameDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = SortKeyFactory.collator.compare(rhs.name, lhs.name);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
