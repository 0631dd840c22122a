/*
 * Handles the confirmation of a category deletion. On the positive button it walks the selected
 * set: for each category it queues an item-side delete by id and removes the category from the
 * cache. It then flushes both stores, dismisses the dialog, optionally clears the adapter's check
 * marks and reloads the activity's list.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.TreeSet;

import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.model.Category;

final class DeleteCategoriesClickListener implements DialogInterface.OnClickListener {
	final CategoryListActivity activity;
	private final TreeSet selected;
	/**
	 * When true, the adapter's checks are cleared after deleting; when false they are left as they
	 * are.
	 */
	private final boolean clearAfter;
	DeleteCategoriesClickListener(CategoryListActivity activity, TreeSet selected, boolean clearAfter) {
		this.activity = activity;
		this.selected = selected;
		this.clearAfter = clearAfter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		// OKボタン押下
		if (which == DialogInterface.BUTTON_POSITIVE) {
	    	ItemSyncQueue iListStore = activity.itemStore;
			CategoryCache cListStore = activity.categoryStore;
			// 選択された分類を削除
			Iterator i = selected.iterator();
			while (i.hasNext()) {
				Category c = (Category) i.next();
				// The item queue is addressed by category id, while the cache is given the
				// Category object itself.
				iListStore.queueCategoryDelete(c.id);
				cListStore.removeCategory(c);
			}
			// 更新を反映
			iListStore.flush();
			cListStore.flush();
			// ダイアログを解放
			dialog.dismiss();
			// チェックを解除
			if (clearAfter) {
				activity.categoryAdapter.clearCheck();
			}
			activity.loadCategories();
		}
	}

}
