package jp.zenrarex.shp.view;

/**
 * リスト上の選択項目状態を変更する操作を受け付けます．
 */
public interface LevelChangeListener
{
	//---------------------------------------------------------------
	//  Method.
	//---------------------------------------------------------------
	/**
	 * 選択状態が変更されたことを通知します．
	 */
	public void onLevelChanged(int level);
}
