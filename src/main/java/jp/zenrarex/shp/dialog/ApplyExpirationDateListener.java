/*
 * On the OK button of the expiration-date dialog, copies the dialog's edit text into the target
 * view and closes the dialog; every other button is ignored.
 */
package jp.zenrarex.shp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 消費期限設定ダイアログの OK ボタン押下時リスナー。
 */
final class ApplyExpirationDateListener implements OnClickListener {

	private final TextView target;
	private final EditText input;
	
	ApplyExpirationDateListener(TextView target, EditText input) {
		this.target = target;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Cancel is wired to the shared cancel listener, so only the positive case needs handling
		// here.
		if (which == Dialog.BUTTON_POSITIVE) {
			// 入力された日付文字列を反映。
			target.setText(input.getText());
			// ダイアログを閉じる。
			dialog.dismiss();
		}
	}
}
