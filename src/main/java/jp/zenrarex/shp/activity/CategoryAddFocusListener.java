/*
 * Enables the add dialog's positive button only when the name field is non-empty, checked on the
 * field's first focus change.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class CategoryAddFocusListener implements View.OnFocusChangeListener {
    final CategoryListActivity activity;

    private final AlertDialog dialog;

    CategoryAddFocusListener(CategoryListActivity activity,
            AlertDialog dialog) {
        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // getButton returns null until the dialog has been shown, so this must only fire after
        // show().
        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText editText = (EditText) v;
        btn.setEnabled(editText.length() > 0);

        // The listener removes itself, so the check runs once; v must be an EditText or the cast
        // above throws.
        editText.setOnFocusChangeListener(null);
    }
}
