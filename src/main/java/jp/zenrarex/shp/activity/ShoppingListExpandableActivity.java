/*
 * Shows items grouped under expandable headers. preSortList reloads the groups from
 * createGroupList and empties the children. sortList then sorts the groups, sorts the shared items
 * by the subclass's group key and slices them into one child list per group using each group's
 * itemCount. Long-pressing a category header offers check, uncheck and remove actions for all of
 * its children before delegating to the flat activity.
 */
package jp.zenrarex.shp.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.adapter.ShoppingListExpandableAdapter;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.SortKeyFactory;
import jp.zenrarex.shp.dialog.UiHandler;

public abstract class ShoppingListExpandableActivity extends ShoppingListFlatActivity {
	@Override
	protected void chainOnContextItemSelected(final Object vo, final MenuItem menuItem) {
		final ExpandableListContextMenuInfo cmi = (ExpandableListContextMenuInfo) menuItem.getMenuInfo();
		final long packedPosition = cmi.packedPosition;
		final int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);

		if (vo instanceof Category) {
			switch (menuItem.getItemId()) {
			case R.id.checkOnMenu:
				// Checking and unchecking change each child in memory and queue its update; the
				// adapter just redraws, with no reload.
				for (final Iterator iter = ((ArrayList) children.get(groupPos)).iterator(); iter
						.hasNext();) {
					final ShoppingItem iterItem = (ShoppingItem) iter.next();
					iterItem.checked = true;
					itemDao.queueItemUpdate(iterItem);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.checkOffMenu:
				for (final Iterator iter = ((ArrayList) children.get(groupPos)).iterator(); iter
						.hasNext();) {
					final ShoppingItem iterItem = (ShoppingItem) iter.next();
					iterItem.checked = false;
					itemDao.queueItemUpdate(iterItem);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.deleteFromShoppingListMenu:
				final ArrayList iterItems = (ArrayList) children.get(groupPos);
				// Each child is cleared and queued for update, then the whole group is removed
				// from the adapter and the shared list is reloaded from the stored items.
				for (final Iterator iter = iterItems.iterator(); iter.hasNext();) {
					final ShoppingItem iterItem = (ShoppingItem) iter.next();
					iterItem.shoppingFlag = false;
					iterItem.checked = false;
					itemDao.queueItemUpdate(iterItem);
				}
				adapter.remove(groupPos);
				adapter.notifyDataSetChanged();
				// The flush runs before refreshList, so queued updates are flushed before the
				// reload is posted.
				itemDao.flush();
				((ShoppingListActivity) getParent()).refreshList();
				break;
			}
		}
		// Always passes on to the parent class's hook as well.
		super.chainOnContextItemSelected(vo, menuItem);
	}

	/**
	 * A category header gets its name as menu title plus the group menu; children get no entries
	 * here, and both cases go on to the superclass.
	 */
	@Override
	protected void chainOnCreateContextMenu(final Object vo, final ContextMenu menu,
			final View view, final ContextMenuInfo menuInfo) {
		if (vo instanceof Category) {
			menu.setHeaderTitle(((Category) vo).name);
			final MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.shopping_list_group_menu, menu);
		}
		super.chainOnCreateContextMenu(vo, menu, view, menuInfo);
	}

	protected abstract ArrayList createGroupList();

	protected abstract int getGroupType();

	/**
	 * getPackedPositionChild returns -1 for a header, so a negative child position yields the
	 * group object and anything else yields the child item.
	 */
	@Override
	protected Object getObjectFromMenuInfo(final ContextMenuInfo aMenuInfo) {
		final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) aMenuInfo;
		final long packedPosition = info.packedPosition;
		final int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childPos;

		return (childPos = ExpandableListView.getPackedPositionChild(packedPosition)) >= 0 ? adapter
				.getChild(groupPos, childPos) : adapter.getGroup(groupPos);
	}

	/**
	 * The adapter keeps groups and children as its backing lists, so later code clears and refills
	 * these same objects rather than replacing them; listView aliases the expandable list for
	 * inherited code.
	 */
	@Override
	protected void initListView() {
		setContentView(R.layout.shopping_list_view_expandable);
		expandableListView = (ExpandableListView) findViewById(R.id.targetExpandableListView);
		groups = new ArrayList();
		children = new ArrayList();
		adapter = new ShoppingListExpandableAdapter(this, groups, children);
		expandableListView.setAdapter(adapter);
		listView = expandableListView;

		groupExpandBtn = (CheckBox) findViewById(R.id.groupExpandBtn);
	}

	@Override
	protected void notifyDataSetChangedToAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Applies the checkbox state to every group; sortList reapplies it after each rebuild.
	 */
	public void onClickGroupExpandBtn(final View v) {
		final CheckBox checkBox = (CheckBox) v;
		final boolean checked = checkBox.isChecked();

		setAllGroupsExpanded(checked);

		listView.invalidateViews();
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		managerRegistry = ManagerRegistry.getInstance(this);
	}

	/**
	 * Empties children so the next sortList, which appends with addAll, starts from nothing;
	 * without this step the old child lists would stay ahead of the new ones.
	 */
	@Override
	public void preSortList() {
		groups.clear();
		groups.addAll(createGroupList());
		children.clear();
	}

	/**
	 * Updates the memo display type, then posts ShoppingListExpandableSortTask instead of sorting
	 * inline.
	 */
	@Override
	public void refreshShoppingList() {
		adapter.setMemoType(MyPreferenceActivity
				.getDisplayMemoTypeShoppingList(this));
		UiHandler.post(new ShoppingListExpandableSortTask(this));
	}

	/**
	 * Removes the item both from the shared items list and from the adapter's group and child slot
	 * at the pressed position.
	 */
	@Override
	protected void removeItem(final ContextMenuInfo aMenuInfo, final ShoppingItem item) {
		items.remove(item);
		final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) aMenuInfo;
		final long packedPosition = info.packedPosition;
		final int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
		final int childPos = ExpandableListView.getPackedPositionChild(packedPosition);
		adapter.remove(groupPos, childPos);
		adapter.notifyDataSetChanged();
	}

	ArrayList groups;

	/**
	 * One child list per group, index-aligned with groups.
	 */
	ArrayList children;

	ShoppingListExpandableAdapter adapter;

	ManagerRegistry managerRegistry;

	ExpandableListView expandableListView;

	CheckBox groupExpandBtn;

	@Override
	protected void setItemMemoTextToAdapter(final String text) {
		adapter.setItemMemoText(text);
	}

	@Override
	protected void setPlaceTextToAdapter(final String text) {
		adapter.setPlaceText(text);
	}

	/**
	 * Each group's children are sorted by the parent's item sort code; the group key only decided
	 * which group an item lands in.
	 */
	protected void sortChildList() {
		final int childType = ((ShoppingListActivity) getParent()).itemSortType;
		for (final Iterator iter = children.iterator(); iter.hasNext();) {
			final ArrayList childList = (ArrayList) iter.next();
			Collections.sort(childList, SortKeyFactory.getSortKey(childType));
		}
	}

	protected abstract void sortGroupList();

	@Override
	public void sortList() {
		sortGroupList();
		Collections.sort(items, SortKeyFactory.getSortKey(getGroupType()));

		final ArrayList childListOfList = new ArrayList();
		// Slicing assumes that items sorted by the group key come out in the same order as groups,
		// and that the itemCount values sum to at most items.size(); otherwise next() throws
		// NoSuchElementException. Example: groups A (itemCount 2) and B (1) with items sorted a1,
		// a2, b1 give children [[a1, a2], [b1]]; any items after the last group are left out.
		final Iterator itemIter = items.iterator();
		for (final Iterator iter = groups.iterator(); iter.hasNext();) {
			final ArrayList childList = new ArrayList();
			childListOfList.add(childList);
			final BaseModel iterGroup = (BaseModel) iter.next();
			final int childSize = iterGroup.itemCount;
			for (int i = 0; i < childSize; i++) {
				childList.add((ShoppingItem) itemIter.next());
			}
		}
		children.addAll(childListOfList);
		sortChildList();
		adapter.notifyDataSetChanged();
		// Re-applies the expand checkbox to the rebuilt groups.
		setAllGroupsExpanded(groupExpandBtn.isChecked());
	}

	private void setAllGroupsExpanded(final boolean isExpanded) {
		final int groupCount = groups.size();
		if (isExpanded) {
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
		} else {
			for (int i = 0; i < groupCount; i++) {
				expandableListView.collapseGroup(i);
			}
		}
	}
}
