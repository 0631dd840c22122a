package jp.zenrarex.shp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 閉じていたグループを開き、開いていたグループを閉じる。
 */
final class GroupToggleListener implements View.OnClickListener {

	private final ViewGroup group;
	private final int groupIndex;
	final ShoppingListExpandableAdapter adapter;

	/**
	 * コンストラクタ。
	 *
	 * @param adapter このリスナを持つアダプタ
	 * @param group   親のコンテナ
	 * @param groupIndex このグループのインデックス
	 */
	GroupToggleListener(final ShoppingListExpandableAdapter adapter, final ViewGroup group, final int groupIndex) {
		this.adapter = adapter;
		this.group = group;
		this.groupIndex = groupIndex;
	}

	@Override
	public final void onClick(final View v) {
		// The parent container must be the ExpandableListView. Any other ViewGroup throws
		// ClassCastException.
		final ExpandableListView listView = (ExpandableListView) this.group;
		// The group's current expanded state decides the action, so repeated clicks alternate.
		if (listView.isGroupExpanded(this.groupIndex)) {
			listView.collapseGroup(this.groupIndex);
		} else {
			listView.expandGroup(this.groupIndex);
		}
	}
}
