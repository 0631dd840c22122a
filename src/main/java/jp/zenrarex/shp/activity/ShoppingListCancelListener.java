/*
 * Cancels the shopping list's dialog when its negative button is pressed; any other button is
 * ignored.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class ShoppingListCancelListener implements DialogInterface.OnClickListener {
    final ShoppingListActivity activity;

    ShoppingListCancelListener(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // cancel() rather than dismiss(), so a cancel listener set on the dialog also fires.
            dialog.cancel();
        }
    }
}
