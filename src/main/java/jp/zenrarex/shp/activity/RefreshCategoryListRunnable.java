/*
 * Rebuilds the activity's category list in place from the category store, sorts it with the
 * comparator for the activity's current sort type and tells the adapter to redraw.
 */
package jp.zenrarex.shp.activity;

import java.util.Collections;

import jp.zenrarex.shp.dialog.ComparatorFactory;

final class RefreshCategoryListRunnable implements Runnable {
	final CategoryListActivity activity;
	
	RefreshCategoryListRunnable(CategoryListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.categories.clear();
		activity.categories.addAll(activity.categoryStore.getCategories());
		Collections.sort(activity.categories, 
				ComparatorFactory.getComparator(activity.sortType));
		activity.categoryAdapter.notifyDataSetChanged();
	}

}
