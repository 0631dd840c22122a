/*
 * Handles the positive button of the clear confirmation by flushing the activity's item queue,
 * closing the dialog and refreshing the list.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

final class ShoppingListClearListener implements DialogInterface.OnClickListener {
    final ShoppingListActivity activity;

    ShoppingListClearListener(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Queued changes are flushed before the dialog closes and the list is refreshed; other
            // buttons do nothing here.
            activity.itemQueue.flush();

            dialog.dismiss();

            activity.refreshList();
        }
    }
}
