package jp.zenrarex.shp.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.zenrarex.shp.model.ShoppingItem;

final class ShoppingListBulkUpdateListener implements DialogInterface.OnClickListener {
    final ShoppingListActivity activity;

    private final ArrayList needsStockItems;

    ShoppingListBulkUpdateListener(ShoppingListActivity activity,
            ArrayList needsStockItems) {
        this.activity = activity;
        this.needsStockItems = needsStockItems;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        // Only the neutral button acts. Each listed item is put on the shopping list and queued, then
        // written in one flush.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            for (final ShoppingItem item : (ArrayList<ShoppingItem>) needsStockItems) {
                item.shoppingFlag = true;
                activity.itemQueue.queueItemUpdate(item);
            }
            // With an empty list, this still flushes and reloads.
            activity.itemQueue.flush();

            dialog.dismiss();

            activity.refreshList();
        }
    }
}
