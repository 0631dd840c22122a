/*
 * Enables the sort-position spinner only while the sortSeqRadioBtn_after radio button is checked
 * in the category dialog's sort-order group.
 */
package jp.zenrarex.shp.activity;

import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.R;

final class CategorySortOrderListener implements RadioGroup.OnCheckedChangeListener {
    final CategoryListActivity activity;

    private final Spinner spinner;

    CategorySortOrderListener(CategoryListActivity activity,
            Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, disables the spinner.
        spinner.setEnabled(checkedId == R.id.sortSeqRadioBtn_after);
    }
}
