/*
 * Carries out a category merge when the dialog's positive button is pressed. The target is either
 * a new category built from the dialog inputs and added to the cache, or the category chosen in
 * the existing-category spinner. Every other selected category has its items queued to move into
 * the target and is removed from the cache. Both stores are then flushed, checks cleared and the
 * list reloaded.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.Iterator;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.Category;

final class MergeCategoriesClickListener implements DialogInterface.OnClickListener {
	final CategoryListActivity activity;
	private final RadioGroup mergeModeGroup;
	private final EditText newNameText;
	private final RadioGroup sortGroup;
	private final Spinner sortSpinner;
	private final Spinner existingSpinner;
	private final Iterator selectedIterator;

	MergeCategoriesClickListener(CategoryListActivity activity, RadioGroup mergeModeGroup, EditText newNameText, RadioGroup sortGroup, Spinner sortSpinner,
			Spinner existingSpinner, Iterator selectedIterator) {
		this.activity = activity;
		this.mergeModeGroup = mergeModeGroup;
		this.newNameText = newNameText;
		this.sortGroup = sortGroup;
		this.sortSpinner = sortSpinner;
		this.existingSpinner = existingSpinner;
		this.selectedIterator = selectedIterator;
		
	}
	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Category mergedCat;
			if (mergeModeGroup.getCheckedRadioButtonId() == R.id.mergedCategoryRadioBtn_new) {
				// Create new category
				mergedCat = new Category();
				CategoryListActivity.applyDialogInput(activity, mergedCat, newNameText,
						sortGroup, sortSpinner);
				activity.categoryStore.addCategory(mergedCat);
			} else {
				// Use an existing one
				mergedCat = (Category) existingSpinner.getSelectedItem();
			}
			
			// Running offset starts at the target's item count. Example: target with 5 items, then
			// A with 3 and B with 2, gives offsets 5 and 8, ending at 10.
			int next = mergedCat.itemCount;
			while (selectedIterator.hasNext()) {
				Category delCat = (Category) selectedIterator.next();
				// The target may itself be among the selected categories; it is skipped so it is
				// neither moved into itself nor removed.
				if (mergedCat.id != delCat.id) {
					activity.itemStore.queueCategoryMove(
							mergedCat.id, next, delCat.id);
					next += delCat.itemCount;
					activity.categoryStore.removeCategory(delCat);
				}
			}
			// 更新を反映
			activity.itemStore.flush();
			activity.categoryStore.flush();
			// ダイアログを解放
			dialog.dismiss();
			// チェックを解除
			activity.categoryAdapter.clearCheck();
			activity.loadCategories();
		}		
	}
}
