/*
 * Flushes the shopping list's queued item changes, then calls preSortList on the current child,
 * which must be a ShoppingListFlatActivity.
 */
package jp.zenrarex.shp.activity;

final class ShoppingListPreSortTask implements Runnable {
    final ShoppingListActivity activity;

    ShoppingListPreSortTask(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.itemQueue.flush();

        final ShoppingListFlatActivity flatActivity =
                (ShoppingListFlatActivity) activity.getCurrentActivity();
        flatActivity.preSortList();
    }
}
