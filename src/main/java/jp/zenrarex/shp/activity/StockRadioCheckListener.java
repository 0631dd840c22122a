/*
 * Reacts to stock-status radio changes on the item detail screen by disabling the shopping
 * checkbox while the low-stock radio is checked.
 */
package jp.zenrarex.shp.activity;

import android.widget.CheckBox;
import android.widget.RadioGroup;

import jp.zenrarex.shp.R;

/**
 * 在庫状態指定ラジオボタンのイベント
 * <p>
 * 在庫状態の変化により、対応する処理を行う。
 * 
 */
final class StockRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ItemDetailActivity activity;
	private final CheckBox standingCheck;
	private final CheckBox shoppingCheck;

	/**
	 * アクティビティとUI部品を指定して構築する。
	 * 
	 * @param standingCheck
	 *            在庫管理有無用チェックボックス
	 * @param shoppingCheck
	 *            在庫状態に応じて有効・無効を切り替えるチェックボックス
	 */
	StockRadioCheckListener(ItemDetailActivity activity,
			CheckBox standingCheck, CheckBox shoppingCheck) {
		this.activity = activity;
		this.standingCheck = standingCheck;
		this.shoppingCheck = shoppingCheck;
	}

	/**
	 * 在庫状態指定ラジオボタンの選択変化時
	 * <p>
	 * 新たな在庫状態が選択された場合、在庫管理が有効であれば
	 * 「残り僅か」の選択有無に応じて対応するチェックボックスの可否を切り替える。
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// With stock management off, the radio choice does not change the shopping checkbox at
		// all.
		if (standingCheck.isChecked()) {
			// Example: switching to the low-stock id disables shopping; any other id, including -1
			// from a cleared group, enables it.
			if (checkedId != R.id.stockStatusRadioBtn_low) {
				shoppingCheck.setEnabled(true);
			} else {
				shoppingCheck.setEnabled(false);
			}
		}
	}

}
