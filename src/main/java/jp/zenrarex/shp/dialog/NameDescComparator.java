/*
 * Orders models by name in reverse collator order; equal names fall back to compareTo in its
 * normal direction, so ties are not reversed.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.BaseModel;

/**
 * 名前の降順で比較
 */
final class NameDescComparator extends BaseComparator {

	NameDescComparator(ComparatorFactory factory) {
		super(factory);
	}

	@Override
	public final int compare(Object x, Object y) {

		BaseModel a = (BaseModel)x;
		BaseModel b = (BaseModel)y;

		// 名前の比較
		// （ 同じなら既定の順序で比較 ）
		int h = ComparatorFactory.collator.compare(b.name, a.name);
		if (h == 0) {
			h = a.compareTo(b);
		}
		return h;
	}
}
