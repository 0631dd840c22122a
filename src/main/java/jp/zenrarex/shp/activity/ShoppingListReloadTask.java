/*
 * Replaces the shopping list activity's items with ItemSyncQueue.loadPendingItems and has the
 * current flat child refresh, which posts a sort.
 */
package jp.zenrarex.shp.activity;

import java.util.ArrayList;

import jp.zenrarex.shp.database.ItemSyncQueue;

final class ShoppingListReloadTask implements Runnable {
    final ShoppingListActivity activity;

    ShoppingListReloadTask(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ArrayList items = this.activity.items;
        // The list object is refilled in place, so anything that holds a reference to it sees the
        // new contents.
        items.clear();
        items.addAll(ItemSyncQueue.loadPendingItems());

        final ShoppingListFlatActivity flatActivity =
                (ShoppingListFlatActivity) activity.getCurrentActivity();
        flatActivity.refreshShoppingList();
    }
}
