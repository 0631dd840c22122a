/*
 * Base class for the item comparators. Its helpers put null values after non-null ones and break
 * ties by category and then by the item's own compareTo.
 */
package jp.zenrarex.shp.dialog;

import java.util.Comparator;

import jp.zenrarex.shp.model.ShoppingItem;

/**
 * ShoppingItemを比較するComparatorの基本クラスです
 * 
 */
public abstract class BaseItemComparator implements Comparator {
	BaseItemComparator(SortKeyFactory factory) {
	}

	/**
	 * Nulls go last: compareNullable(null, x) with a non-null x gives 1, so the null side sorts
	 * after x.
	 */
	protected static int compareNullable(Comparable o1, Object o2) {
		if (o1 == null) return o2 == null ? 0 : 1;
		if (o2 == null) return -1;
		return o1.compareTo(o2);
	}
	
	protected static int compareStrings(String s1, String s2) {
		if(s1 == null) return s2 == null ? 0 : 1;
		if(s2 == null) return -1;
		return SortKeyFactory.collator.compare(s1, s2);
	}
	
	protected static int compareItems(ShoppingItem o1, ShoppingItem o2){
		int result = 0;
		result = o1.category.compareTo(o2.category);
		if (result == 0)
			result = o1.compareTo(o2);
		return result;
	}
}
