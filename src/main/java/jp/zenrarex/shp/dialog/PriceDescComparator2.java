/*
 * Orders models by name descending by swapping the arguments to compareStrings, which also moves
 * id-0 models, whose names count as null, to the front; ties use compareTo.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.BaseModel;

/**
 * ID が 0 以外のものの名前の降順で比較（ID が 0 のものは前方）
 */
final class PriceDescComparator2 extends BaseComparator {

	PriceDescComparator2(ComparatorFactory factory) {
		super(factory);
	}
	
	@Override
	public final int compare(Object x, Object y) {

		BaseModel a = (BaseModel)x;
		BaseModel b = (BaseModel)y;

		// 名前の比較
		// （ 同じなら既定の順序で比較 ）
		int h = compareStrings(b.id != 0 ? b.name : null,
				a.id != 0 ? a.name : null);
		if (h == 0) {
			h = a.compareTo(b);
		}
		return h;
	}
}
