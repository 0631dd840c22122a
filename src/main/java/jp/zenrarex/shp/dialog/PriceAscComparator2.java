/*
 * Orders models by name ascending, treating the name of any model with id 0 as null so such models
 * sort after all others; ties use compareTo.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.BaseModel;

/**
 * ID が 0 以外のものの名前の昇順で比較（ID が 0 のものは後方）
 */
final class PriceAscComparator2 extends BaseComparator {

	PriceAscComparator2(ComparatorFactory factory) {
		super(factory);
	}
	
	@Override
	public final int compare(Object x, Object y) {

		BaseModel a = (BaseModel)x;
		BaseModel b = (BaseModel)y;

		// 名前の比較
		// （ 同じなら既定の順序で比較 ）
		int h = compareStrings(a.id != 0 ? a.name : null,
				b.id != 0 ? b.name : null);
		if (h == 0) {
			h = a.compareTo(b);
		}
		return h;
	}
}
