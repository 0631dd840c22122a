/*
 * Handles the positive button of the edit-category dialog. It writes the dialog's name, sort order
 * and spinner choice into the existing Category, marks it updated and flushes the store. It then
 * closes the dialog, optionally clears the adapter's check marks, and reloads the category list.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.model.Category;

final class CategoryEditListener implements DialogInterface.OnClickListener {
    final CategoryListActivity activity;

    private final Category category;
    private final EditText nameText;
    private final RadioGroup group;
    private final Spinner spinner;
    /**
     * When true, the adapter's check marks are cleared after a save.
     */
    private final boolean clearAfterSave;

    CategoryEditListener(CategoryListActivity activity,
            Category category, EditText nameText, RadioGroup group,
            Spinner spinner, boolean clearAfterSave) {
        this.activity = activity;

        this.category = category;
        this.nameText = nameText;
        this.group = group;
        this.spinner = spinner;
        this.clearAfterSave = clearAfterSave;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The passed-in Category is changed in place, unlike the add path, which builds a new
            // one.
            CategoryListActivity.applyDialogInput(activity, category, nameText,
                    group, spinner);

            activity.categoryStore.markUpdated(category);
            // flush runs right after markUpdated, before the dialog closes and the list reloads.
            activity.categoryStore.flush();

            dialog.dismiss();

            if (clearAfterSave) {
                // Clearing happens before loadCategories, so the reload runs on an adapter whose
                // checks are already cleared.
                activity.categoryAdapter.clearCheck();
            }

            activity.loadCategories();
        }
    }
}
