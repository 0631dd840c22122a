/*
 * Handles the positive button of the add-category dialog. It builds a new Category from the name
 * field, sort-order radio group and spinner, adds it to the store and reloads the store. It then
 * closes the dialog and rebuilds the activity's category list.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.model.Category;

final class CategoryAddListener implements DialogInterface.OnClickListener {
    final CategoryListActivity activity;

    private final EditText nameText;
    private final RadioGroup group;
    private final Spinner spinner;

    CategoryAddListener(CategoryListActivity activity, EditText nameText,
            RadioGroup group, Spinner spinner) {
        this.activity = activity;

        this.nameText = nameText;
        this.group = group;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Category category = new Category();

            // applyDialogInput fills the fresh Category before it is added, so the stored object
            // carries the entered values.
            CategoryListActivity.applyDialogInput(activity, category, nameText,
                    group, spinner);

            activity.categoryStore.addCategory(category);
            // addCategory and reload both run before loadCategories, so the list rebuild comes
            // after the store has changed.
            activity.categoryStore.reload();

            dialog.dismiss();

            activity.loadCategories();
        }
    }
}
