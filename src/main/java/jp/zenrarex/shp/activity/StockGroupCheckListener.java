/*
 * Keeps the stock-status radio group and the shopping checkbox in step with the stock-management
 * checkbox on the item detail screen.
 */
package jp.zenrarex.shp.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import jp.zenrarex.shp.R;

/**
 * 在庫管理有無指定チェックボックスのイベント
 * <p>
 * 在庫管理の有無指定の変更が発生した場合に、対応する処理を行う。
 * 
 */
final class StockGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ItemDetailActivity activity;
	private final RadioGroup stockGroup;
	private final CheckBox shoppingCheck;

	/**
	 * アクティビティとUI部品を指定して構築する。
	 * 
	 * @param stockGroup 在庫状態指定用ラジオグループ
	 * @param shoppingCheck 在庫状態に応じて有効・無効を切り替えるチェックボックス
	 */
	StockGroupCheckListener(ItemDetailActivity activity, RadioGroup stockGroup, CheckBox shoppingCheck) {
		this.activity = activity;
		this.stockGroup = stockGroup;
		this.shoppingCheck = shoppingCheck;
	}

	/**
	 * 在庫管理有無指定チェックボックスの変更時
	 * <p>
	 * 在庫管理が指定された場合に、対応する在庫状態用ラジオボタンを有効化し、
	 * 「残り僅か」が指定されていれば対応するチェックボックスを無効化する。 無指定の場合はラジオボタンを無効化し、
	 * 対応するチェックボックスを有効化する。
	 */
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			// Only the group's children at indexes 0, 2 and 4 are toggled; the other indexes are
			// left untouched.
			stockGroup.getChildAt(0).setEnabled(true);
			stockGroup.getChildAt(2).setEnabled(true);
			stockGroup.getChildAt(4).setEnabled(true);
			// Shopping stays disabled while the low-stock radio is checked, so turning stock
			// management back on restores that lock.
			shoppingCheck.setEnabled(stockGroup.getCheckedRadioButtonId() != R.id.stockStatusRadioBtn_low);
		} else {
			stockGroup.getChildAt(0).setEnabled(false);
			stockGroup.getChildAt(2).setEnabled(false);
			stockGroup.getChildAt(4).setEnabled(false);
			// Without stock management the shopping checkbox is usable whichever radio is still
			// checked.
			shoppingCheck.setEnabled(true);
		}
	}
}
