/*
 * Handles the positive button of an item delete confirmation: removes the captured item from the
 * list adapter, marks it deleted in the item store, then dismisses the dialog.
 */
package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

import jp.zenrarex.shp.model.ShoppingItem;

final class ItemDeleteListener implements DialogInterface.OnClickListener {
    final ItemListActivity activity;

    private final ShoppingItem item;

    ItemDeleteListener(ItemListActivity activity, ShoppingItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Both the on-screen adapter and the store are updated; other buttons leave both
            // untouched.
            activity.adapter.remove(item);
            activity.itemDao.markDeleted(item);

            dialog.dismiss();
        }
    }
}
