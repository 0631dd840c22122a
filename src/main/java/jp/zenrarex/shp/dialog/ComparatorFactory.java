package jp.zenrarex.shp.dialog;

import java.io.Serializable;
import java.text.Collator;
import java.util.HashMap;
import java.util.Objects;

/**
 * BaseComparatorのインスタンス管理クラスです<br>
 * 
 */
public final class ComparatorFactory implements Serializable {
	private ComparatorFactory() {}
	private static ComparatorFactory instance = new ComparatorFactory();
	/**
	 * Keyed by comparator id; each id gets one instance, which is created on first request and
	 * then reused.
	 */
	private static HashMap cache = new HashMap();
	static Collator collator = Collator.getInstance();

	public final static BaseComparator getComparator(int comparatorId) {
		BaseComparator comparator = (BaseComparator) cache.get(comparatorId);
		if (comparator == null) {
			switch (comparatorId) {
			case 17:
				comparator = new NameAscComparator(Objects.requireNonNull(ComparatorFactory.instance));
				break;
			case 18:
				comparator = new NameDescComparator(Objects.requireNonNull(ComparatorFactory.instance));
				break;
			case 33:
				comparator = new PriceAscComparator2(Objects.requireNonNull(ComparatorFactory.instance));
				break;
			case 34:
				comparator = new PriceDescComparator2(Objects.requireNonNull(ComparatorFactory.instance));
				break;
			// Any id other than 17, 18, 33 or 34 gets an ItemComparator, which is cached under the
			// requested id.
			default:
				comparator = new ItemComparator(Objects.requireNonNull(ComparatorFactory.instance));
			}
			cache.put(comparatorId, comparator);
		}
		return comparator;
	}
}
