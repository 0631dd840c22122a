package jp.zenrarex.shp.view;

/**
 * 在庫レベルを変更する操作を受け付けます．
 */
public interface LevelChangeListener
{
	//---------------------------------------------------------------
	//  Method.
	//---------------------------------------------------------------
	/**
	 * 在庫レベルが変更されたことを通知します．
	 */
	public void onLevelChanged(int level);
}
