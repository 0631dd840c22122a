/*
 * Compares two models with BaseModel's own compareTo; any argument that is not a BaseModel makes
 * the cast throw ClassCastException.
 */
package jp.zenrarex.shp.dialog;

import jp.zenrarex.shp.model.BaseModel;

/**
 * モデルの既定の順序で比較
 * @see BaseModel#compareTo
 */
final class ItemComparator extends BaseComparator {

	ItemComparator(ComparatorFactory factory) {
		super(factory);
	}
	
	@Override
	public final int compare(Object x, Object y) {

		BaseModel a = (BaseModel)x;
		BaseModel b = (BaseModel)y;
		
		return a.compareTo(b);
	}

}
