/*
 * TextWatcher for the add-category name field that keeps the dialog's positive button enabled only
 * while the text is non-empty.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class CategoryAddNameWatcher implements TextWatcher {
    final CategoryListActivity activity;

    private final AlertDialog dialog;

    CategoryAddNameWatcher(CategoryListActivity activity,
            AlertDialog dialog) {
        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit: clearing the field to length 0 disables the button, typing one
        // character enables it again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() > 0);
    }

    /**
     * Only afterTextChanged acts; this callback and the next are required by the interface and
     * left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
    }
}
