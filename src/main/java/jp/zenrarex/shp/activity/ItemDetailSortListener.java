/*
 * Enables the sort-position spinner on the item detail screen only while the sortSeqRadioBtn_after
 * radio button is checked.
 */
package jp.zenrarex.shp.activity;

import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.R;

final class ItemDetailSortListener implements RadioGroup.OnCheckedChangeListener {
    final ItemDetailActivity activity;

    private final Spinner spinner;

    ItemDetailSortListener(ItemDetailActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, disables the spinner.
        spinner.setEnabled(checkedId == R.id.sortSeqRadioBtn_after);
    }
}
