/*
 * Orders items only by compareItems: category first, then the item's own compareTo, with no extra
 * sort key in front.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class DefaultItemComparator extends BaseItemComparator {

	DefaultItemComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		return compareItems(lhs, rhs);
	}
}
