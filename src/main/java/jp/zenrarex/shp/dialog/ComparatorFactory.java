/*
 * Hands out one comparator per integer id. It builds the comparator on the first request and keeps
 * it in a static map, so later calls with that id return the same object.
 */
package jp.zenrarex.shp.dialog;

import java.io.Serializable;
import java.text.Collator;
import java.util.HashMap;

/**
 * BaseComparatorのインスタンス管理クラスです<br>
 * 
 */
public final class ComparatorFactory implements Serializable {
	private ComparatorFactory() {}
	private static ComparatorFactory instance = new ComparatorFactory();
	private static HashMap cache = new HashMap();
	static Collator collator = Collator.getInstance();

	public final static BaseComparator getComparator(int comparatorId) {
		BaseComparator comparator = (BaseComparator) cache.get(comparatorId);
		if (comparator == null) {
			switch (comparatorId) {
			case 17:
				comparator = new NameAscComparator(instance);
				break;
			case 18:
				comparator = new NameDescComparator(instance);
				break;
			case 33:
				comparator = new PriceAscComparator2(instance);
				break;
			case 34:
				comparator = new PriceDescComparator2(instance);
				break;
			// An id that isn't listed gets an ItemComparator, which is still cached under that id,
			// so each unknown id keeps its own instance.
			default:
				comparator = new ItemComparator(instance);
			}
			cache.put(comparatorId, comparator);
		}
		return comparator;
	}
}
