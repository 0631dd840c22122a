/*
 * Base for the model comparators: holds the factory that created them and offers a collator-based
 * string comparison that sorts null strings after all non-null ones.
 */
package jp.zenrarex.shp.dialog;

import java.io.Serializable;
import java.util.Comparator;

public abstract class BaseComparator implements Serializable, Comparator {

	final ComparatorFactory factory;

	BaseComparator(ComparatorFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * 文字列の比較を行う。
	 */
	protected static int compareStrings(String a, String b) {

		// null の扱い(nullは後方に)
		if (a == null) {
			// Example: (null, null) gives 0 and (null, "a") gives 1, so the null side goes last.
			return (b == null ? 0 : 1);
		} else if (b == null) {
			return -1;
		}

		// 文字列をコレーターで比較
		return ComparatorFactory.collator.compare(a, b);
	}

}
