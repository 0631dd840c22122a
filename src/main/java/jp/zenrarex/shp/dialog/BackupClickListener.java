/*
 * Handles the backup button of the backup/restore dialog by opening a second confirmation dialog;
 * the backup itself runs only when that dialog's OK button reaches BackupConfirmListener.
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
 * バックアップボタン押下時リスナー。
 */
final class BackupClickListener implements OnClickListener {

	private final Context context;

	BackupClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Backup is registered as the positive button in createBackupDialog, so this check must
		// follow any change of that button's role.
		if (which == Dialog.BUTTON_POSITIVE) {

			// バックアップを行うかの確認ダイアログの表示。
			Builder b = new AlertDialog.Builder(context);

			b.setTitle(R.string.label_backup)
					.setMessage(R.string.msg_backup_confirm)
					.setPositiveButton(R.string.label_import_stock_middle_ok,
							new BackupConfirmListener(this, context))
					.setNegativeButton(
							R.string.label_import_stock_middle_cancel,
							InputDialogs.getCancelListener());

			b.create().show();
		}
	}
}
