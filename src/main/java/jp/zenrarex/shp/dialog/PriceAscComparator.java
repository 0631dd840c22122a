/*
 * Orders items by guidePrice in its natural order through compareNullable, so items with no price
 * sort last. compareItems settles equal prices.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.ShoppingItem;

final class PriceAscComparator extends BaseItemComparator {

	PriceAscComparator(final SortKeyFactory sortKeyFactory) {
		super(sortKeyFactory);
	}

	public final int compare(Object o1, Object o2) {
		ShoppingItem lhs = (ShoppingItem) o1;
		ShoppingItem rhs = (ShoppingItem) o2;
		int result = compareNullable(lhs.guidePrice, rhs.guidePrice);
		if (result == 0)
			result = compareItems(lhs, rhs);
		return result;
	}
}
