/*
 * Removes every checked item from the shopping list activity's items and queues a save for each.
 * It then flushes the queue, restarts the database transaction, unchecks the all-check box and
 * refreshes the current flat list.
 */
package jp.zenrarex.shp.activity;

import java.util.Iterator;

import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.model.ShoppingItem;

final class ShoppingListCheckedRemover implements Runnable {
    final ShoppingListActivity activity;

    ShoppingListCheckedRemover(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (final Iterator it = activity.items.iterator(); it.hasNext();) {
            ShoppingItem item = ((ShoppingItem) it.next());

            if (!item.checked) {
                continue;
            }

            activity.itemQueue.queueItemSave(item);
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // loop walks the list.
            it.remove();
        }

        // One flush writes all queued saves after the loop; it runs even when nothing was checked.
        activity.itemQueue.flush();

        DatabaseHelper.getInstance(activity).restartTransaction();

        final ShoppingListFlatActivity flatActivity =
                (ShoppingListFlatActivity) activity.getCurrentActivity();
        // The cast requires the current tab's activity to be a ShoppingListFlatActivity or a
        // subclass.
        flatActivity.setAllCheckBtnChecked(false);
        flatActivity.refreshShoppingList();
    }
}
