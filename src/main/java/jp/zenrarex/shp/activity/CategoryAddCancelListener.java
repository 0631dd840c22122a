/*
 * Cancels the add-category dialog when its negative button is pressed; any other button is
 * ignored.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class CategoryAddCancelListener implements DialogInterface.OnClickListener {
    final CategoryListActivity activity;

    CategoryAddCancelListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // cancel() rather than dismiss(), so a cancel listener set on the dialog also fires.
            dialog.cancel();
        }
    }
}
