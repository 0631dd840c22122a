/*
 * Handles selection changes in the category spinner of the item detail screen, using the
 * activity's selectedCategoryId as the previous choice. When the choice moves to a different
 * category, it reloads the sort spinner for the new category, disables the keep-current radio
 * button and moves a checked keep-current choice to tail.
 */
package jp.zenrarex.shp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.Category;

/**
 * 分類選択ドロップダウンの選択イベント
 * <p>
 * 分類の変更が発生した場合に、対応する処理を行う。 直前に選択されていた分類と変更があった場合、
 * 処理順に「現在設定値を維持」が選択されていれば「末尾」に切りかえる。
 * 
 */
final class ItemSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final ItemDetailActivity activity;
	private final RadioButton sortCurrentRadio;
	private final RadioGroup sortGroup;

	/**
	 * アクティビティとUI部品を指定して構築する。
	 * 
	 * @param sortCurrentRadio
	 *            現在設定値を維持指定用ラジオボタン
	 * @param sortGroup
	 *            処理順指定用ラジオグループ
	 */
	ItemSpinnerSelectionListener(ItemDetailActivity activity,
			RadioButton sortCurrentRadio, RadioGroup sortGroup) {
		this.activity = activity;
		this.sortCurrentRadio = sortCurrentRadio;
		this.sortGroup = sortGroup;
	}

	/**
	 * 既存分類一覧項目選択時
	 * <p>
	 * 新しい分類が選択されたときに、新旧の状態に応じた処理を行う。
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		Category nextCat = (Category) parent.getItemAtPosition(position);
		// A negative stored id means no earlier choice, so the first callback only records the id
		// and leaves the sort controls alone.
		if (activity.selectedCategoryId >= 0) {
			boolean currentEnable = true;
			// Example: stored 3, picked 5 reloads the sort spinner and disables keep-current;
			// picking 3 again with 3 stored enables it.
			if (activity.selectedCategoryId != nextCat.id) {
				activity.loadSortSpinner(nextCat, 0);
				currentEnable = false;
				if (sortGroup.getCheckedRadioButtonId() == R.id.sortSeqRadioBtn_current) {
					sortGroup.check(R.id.sortSeqRadioBtn_tail);
				}
			}
			// Keep-current is enabled only when the same category is chosen again.
			sortCurrentRadio.setEnabled(currentEnable);
		}
		activity.selectedCategoryId = nextCat.id;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

}
