/*
 * Dialog button listener that cancels the dialog when the negative button is pressed and does
 * nothing for any other button.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final CategoryListActivity activity;
	
	CancelClickListener(CategoryListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE)
			dialog.cancel();
	}
}
