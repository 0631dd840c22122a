/*
 * Runs the CSV restore when the confirmation's OK is pressed and then closes the dialog; the
 * restore reports success or failure through its own toasts.
 */
package jp.zenrarex.shp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class RestoreConfirmListener implements OnClickListener {

	final RestoreClickListener parent;

	private final Context context;

	RestoreConfirmListener(RestoreClickListener parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// 復元実行。
		CsvBackupUtil.restoreFromCsv(context);

		dialog.dismiss();
	}
}
