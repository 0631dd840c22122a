/*
 * On the OK button of the place dialog, writes the auto-complete field's text into the target view
 * and closes the dialog; other buttons do nothing.
 */
package jp.zenrarex.shp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * 場所設定ダイアログの OK ボタン押下時リスナー。
 */
final class ApplyPlaceListener implements OnClickListener {

	private final TextView target;
	private final AutoCompleteTextView input;

	ApplyPlaceListener(TextView target, AutoCompleteTextView input) {
		this.target = target;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The text may be typed freely or picked from the suggestion list; either way only the raw
		// string is copied.
		if (which == Dialog.BUTTON_POSITIVE) {
			// 入力結果を反映。
			target.setText(input.getEditableText());
			// ダイアログを閉じる。
			dialog.dismiss();
		}
	}
}
