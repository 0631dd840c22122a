/*
 * On the OK button of a memo dialog, copies the edited text into the target view and closes the
 * dialog; other buttons leave the target untouched.
 */
package jp.zenrarex.shp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

/**
 * メモ設定ダイアログの OK ボタン押下時リスナー。
 */
final class ApplyMemoListener implements OnClickListener {
	
	private final TextView target;
	private final EditText input;

	ApplyMemoListener(TextView target, EditText input) {
		this.target = target;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The same listener serves every memo title, because the title is chosen by the caller
		// when the dialog is built.
		if (which == Dialog.BUTTON_POSITIVE) {
			// 入力結果を反映。
			target.setText(input.getText());
			// ダイアログを閉じる。
			dialog.dismiss();
		}
	}
}
