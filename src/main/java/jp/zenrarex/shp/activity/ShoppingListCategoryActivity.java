/*
 * Category tab of the expandable shopping list: its groups are the used categories, sorted and
 * keyed by the parent's category grouping code.
 */
package jp.zenrarex.shp.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.ComparatorFactory;

public class ShoppingListCategoryActivity extends ShoppingListExpandableActivity {
	@Override
	protected ArrayList createGroupList() {
		return categoryCache.getUsedCategories();
	}

	/**
	 * Only column 0x10 maps to a grouping key: 17 gives 0x91 and 18 gives 0x92, while 0 or any
	 * other code gives 0.
	 */
	@Override
	protected int getGroupType() {
		final int sortType = ((ShoppingListActivity) getParent()).groupCategorySortType;
		int groupType = 0;
		switch (sortType & 0xf0) {
		case 16:
			groupType = 0x90 | (sortType & 0x0f);
			break;
		}
		return groupType;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		categoryCache = ManagerRegistry.getInstance(this).getCategoryManager();
	}

	@Override
	protected void sortGroupList() {
		Collections.sort(groups, ComparatorFactory
				.getComparator(((ShoppingListActivity) getParent()).groupCategorySortType));
	}

	/**
	 * Assigned in onCreate, so createGroupList must not run before it.
	 */
	CategoryCache categoryCache;
}
