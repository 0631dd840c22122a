/*
 * Opens or closes one group of an expandable list on click. It asks the list for the group's
 * current state each time instead of tracking that state itself.
 */
package jp.zenrarex.shp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 閉じていたグループを開き、開いていたグループを閉じる。
 */
final class GroupToggleListener implements View.OnClickListener {

	private final ViewGroup parent;
	private final int groupIndex;
	final ShoppingListExpandableAdapter adapter;

	/**
	 * コンストラクタ。
	 *
	 * @param adapter このリスナを持つアダプタ
	 * @param parent   親のコンテナ
	 * @param groupIndex このグループのインデックス
	 */
	GroupToggleListener(final ShoppingListExpandableAdapter adapter, final ViewGroup parent, final int groupIndex) {
		this.adapter = adapter;
		this.parent = parent;
		this.groupIndex = groupIndex;
	}

	@Override
	public final void onClick(final View v) {
		// The parent passed in must be the ExpandableListView itself, or this cast throws
		// ClassCastException.
		final ExpandableListView listView = (ExpandableListView) this.parent;
		if (listView.isGroupExpanded(this.groupIndex)) {
			listView.collapseGroup(this.groupIndex);
		} else {
			listView.expandGroup(this.groupIndex);
		}
	}
}
