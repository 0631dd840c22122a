/*
 * Orders items by expirationDate in its natural order through compareNullable, so items without a
 * date land after every dated item. compareItems breaks ties.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class ExpirationAscComparator extends BaseItemComparator {

	ExpirationAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareNullable(lhs.expirationDate, rhs.expirationDate);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
