/*
 * Opens the auto-complete suggestion list of the given field when its companion button is pressed,
 * so suggestions can be browsed without typing.
 */
package jp.zenrarex.shp.dialog;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 入力アシスト用ドロップダウンボタン押下時リスナー。
 */
final class ShowDropDownClickListener implements View.OnClickListener {

	private final AutoCompleteTextView dropDownView;

	ShowDropDownClickListener(AutoCompleteTextView dropDownView) {
		this.dropDownView = dropDownView;
	}

	@Override
	public final void onClick(View v) {
		// ドロップダウンを表示。
		dropDownView.showDropDown();
	}
}
