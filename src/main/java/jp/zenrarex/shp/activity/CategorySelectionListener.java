/*
 * Updates the category screen's edit, merge and delete buttons whenever the set of selected
 * categories changes.
 */
package jp.zenrarex.shp.activity;

import jp.zenrarex.shp.dialog.ChangeListener;
import jp.zenrarex.shp.dialog.SortedItemSet;

final class CategorySelectionListener implements ChangeListener {
    final CategoryListActivity activity;

    CategorySelectionListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final SortedItemSet selectedItems) {
        final int selectedCount = selectedItems.size();

        // Edit and delete need at least one selection and merge needs two; e.g. one selected
        // enables edit and delete but not merge, and zero disables all three.
        activity.editCategoryButton.setEnabled((selectedCount != 0));
        activity.mergeCategoryButton.setEnabled((selectedCount >= 2));
        activity.deleteCategoryButton.setEnabled((selectedCount > 0));
    }
}
