package jp.zenrarex.shp.view;

/**
 * リスト上の選択項目状態を変更する操作を受け付けます．
 */
public interface StatusChangeListener
{
}
