/*
 * Reverses the date order by passing rhs first to compareNullable. That also flips the null
 * handling, so items with no expirationDate come first here.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class ExpirationDescComparator extends BaseItemComparator {

	ExpirationDescComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareNullable(rhs.expirationDate, lhs.expirationDate);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
