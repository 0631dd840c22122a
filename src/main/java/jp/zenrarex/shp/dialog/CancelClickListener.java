/*
 * Stateless handler for Cancel buttons that cancels the dialog, so one shared instance can serve
 * every dialog.
 */
package jp.zenrarex.shp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * キャンセル・何もしない処理。
 */
final class CancelClickListener implements OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss() also fires any cancel listener set on the dialog.
		if (which == Dialog.BUTTON_NEGATIVE) {
			// キャンセル押下時処理。
			dialog.cancel();
		}
	}
}
