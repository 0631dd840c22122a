/*
 * Runs the CSV backup when the confirmation dialog's OK is pressed, then closes that dialog; the
 * backup routine shows its own toast for success and failure alike.
 */
package jp.zenrarex.shp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class BackupConfirmListener implements OnClickListener {

	final BackupClickListener parent;

	private final Context context;

	BackupConfirmListener(BackupClickListener parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// バックアップ実行。
		CsvBackupUtil.backupToCsv(context);

		dialog.dismiss();
	}
};
