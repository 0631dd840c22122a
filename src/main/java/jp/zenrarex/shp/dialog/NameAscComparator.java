/*
 * Orders models by name with the shared collator, falling back to the model's compareTo when the
 * collator finds two names equal.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.BaseModel;

/**
 * 名前の昇順で比較
 */
final class NameAscComparator extends BaseComparator {

	NameAscComparator(ComparatorFactory factory) {
		super(factory);
	}

	@Override
	public final int compare(Object x, Object y) {

		BaseModel a = (BaseModel)x;
		BaseModel b = (BaseModel)y;

		// 名前の比較
		// （ 同じなら既定の順序で比較 ）
		int h = ComparatorFactory.collator.compare(a.name, b.name);
		if (h == 0) {
			h = a.compareTo(b);
		}
		return h;
	}
}
