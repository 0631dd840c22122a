/*
 * Dialog button listener that cancels the dialog only when the negative button is pressed; the
 * other buttons are ignored.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class DismissOnCancelClickListener implements DialogInterface.OnClickListener {
	final CategoryListActivity activity;

	DismissOnCancelClickListener(CategoryListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE)
			dialog.cancel();
	}
}
