/*
 * Radio group listener for the merge dialog that enables the sort spinner only while
 * sortSeqRadioBtn_after is checked and disables it for every other id.
 */
package jp.zenrarex.shp.activity;

import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.R;

final class MergeSortSpinnerListener implements RadioGroup.OnCheckedChangeListener {
	final CategoryListActivity activity;
	private final Spinner sortSpinner;
	
	MergeSortSpinnerListener(CategoryListActivity activity, Spinner sortSpinner) {
		this.activity = activity;
		this.sortSpinner = sortSpinner;
	}

	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		sortSpinner.setEnabled(checkedId == R.id.sortSeqRadioBtn_after);
	}
}
