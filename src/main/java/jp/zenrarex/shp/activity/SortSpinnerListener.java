/*
 * Radio group listener that enables the sort spinner only while sortSeqRadioBtn_after is checked
 * and disables it for any other choice.
 */
package jp.zenrarex.shp.activity;

import android.widget.RadioGroup;
import android.widget.Spinner;

import jp.zenrarex.shp.R;

final class SortSpinnerListener implements RadioGroup.OnCheckedChangeListener {
	final CategoryListActivity activity;
	private final Spinner sortSpinner;
	
	SortSpinnerListener(CategoryListActivity activity, Spinner sortSpinner) {
		this.activity = activity;
		this.sortSpinner = sortSpinner;
	}

	/**
	 * 処理順の指定パターンの変更時
	 * <p>
	 * 選択された処理順パターンに応じて、処理順指定用ドロップダウンを
	 * 有効・無効化する。
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// A cleared group reports -1, which also disables the spinner.
		sortSpinner.setEnabled(checkedId == R.id.sortSeqRadioBtn_after);
	}
}
