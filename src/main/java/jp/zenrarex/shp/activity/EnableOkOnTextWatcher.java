/*
 * Text watcher that enables a dialog's positive button only while the watched text is non-empty;
 * the other two callbacks are empty.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

final class EnableOkOnTextWatcher implements TextWatcher {
	final CategoryListActivity activity;
	private final AlertDialog dialog;
	
	EnableOkOnTextWatcher(CategoryListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs after every edit, so deleting the last character disables OK and typing one
		// character enables it again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() > 0);
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
