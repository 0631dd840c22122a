/*
 * Handles the restore button of the backup/restore dialog by asking for confirmation; the restore
 * runs only when the confirmation's OK reaches RestoreConfirmListener.
 */
package jp.zenrarex.shp.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import jp.zenrarex.shp.R;

/**
 * 復元ボタン押下時リスナー。
 */
final class RestoreClickListener implements OnClickListener {

	private final Context context;

	RestoreClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Restore is the neutral button in createBackupDialog, so this check must match that
		// wiring; positive or negative presses do nothing here.
		if (which == Dialog.BUTTON_NEUTRAL) {

			// 復元確認ダイアログの表示。
			Builder b = new AlertDialog.Builder(context);

			b.setTitle(R.string.label_restore)
					.setMessage(R.string.msg_restore_confirm)
					.setPositiveButton(
							R.string.label_import_stock_middle_ok,
							new RestoreConfirmListener(this, context))
					.setNegativeButton(
							R.string.label_import_stock_middle_cancel,
							InputDialogs.getCancelListener());

			b.create().show();
		}
	}
}
