/*
 * Reloads the item list activity's items for its current category from ItemSyncQueue, then
 * re-sorts them.
 */
package jp.zenrarex.shp.activity;

import jp.zenrarex.shp.database.ItemSyncQueue;

final class ItemListReloadTask implements Runnable {
    final ItemListActivity activity;

    ItemListReloadTask(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Clearing first makes this a replacement, not an append, so the list holds only the
        // freshly loaded items.
        activity.items.clear();
        activity.items.addAll(ItemSyncQueue.loadItemsByCategory(
                activity.categoryId));

        activity.sortList();
    }
}
