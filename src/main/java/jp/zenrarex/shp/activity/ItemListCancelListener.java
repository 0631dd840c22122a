/*
 * Cancels the item list's dialog when its negative button is pressed; any other button is ignored.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class ItemListCancelListener implements DialogInterface.OnClickListener {
    final ItemListActivity activity;

    ItemListCancelListener(ItemListActivity activity) {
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
