/*
 * On the OK button of the guide-price dialog, copies the typed text unchanged into the target view
 * and closes the dialog; no number check happens here.
 */
package jp.zenrarex.shp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 希望売値ダイアログの OK ボタン押下時リスナー。
 */
final class ApplyGuidePriceListener implements OnClickListener {
	
	private final TextView target;
	private final EditText input;

	ApplyGuidePriceListener(TextView target, EditText input) {
		this.target = target;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Any other button leaves the target's text as it was.
		if (which == Dialog.BUTTON_POSITIVE) {
			// 入力結果を反映。
			target.setText(input.getText());
			// ダイアログを閉じる。
			dialog.dismiss();
		}
	}
}
