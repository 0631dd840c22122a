/*
 * Text watcher for the category name that enables the dialog's OK button only when the name is
 * non-empty and newRadio is checked; the other two callbacks are empty.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;

final class NameTextEnableWatcher implements TextWatcher {
	final CategoryListActivity activity;
	private final AlertDialog dialog;
	private final RadioButton newRadio;

	NameTextEnableWatcher(CategoryListActivity activity, AlertDialog dialog, RadioButton newRadio) {
		this.activity = activity;
		this.dialog = dialog;
		this.newRadio = newRadio;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Example: typing into the field while newRadio is unchecked still leaves OK disabled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
				s.length() > 0 && newRadio.isChecked());
	}


	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}


	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
