package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.zenrarex.shp.model.ShoppingItem;

final class ShoppingListBulkUpdateListener implements DialogInterface.OnClickListener {
    final ShoppingListActivity activity;

    private final ArrayList selectedItems;

    ShoppingListBulkUpdateListener(ShoppingListActivity activity,
            ArrayList selectedItems) {
        this.activity = activity;
        this.selectedItems = selectedItems;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        // Only the neutral button acts. Each selected item is marked out of stock and queued, then
        // written in one flush.
        if (which == DialogInterface.BUTTON3) {
            for (final ShoppingItem item : (ArrayList<ShoppingItem>) selectedItems) {
                item.outOfStock = true;
                activity.itemQueue.queueItemDelete(item);
            }
            // With an empty selection, this still flushes and reloads.
            activity.itemQueue.flush();

            dialog.dismiss();

            activity.refreshList();
        }
    }
}
