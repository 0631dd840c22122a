/*
 * Task that runs the expandable shopping list's pre-sort step and then its sort, in that order.
 */
package jp.zenrarex.shp.activity;

final class ShoppingListExpandableSortTask implements Runnable {
    final ShoppingListExpandableActivity activity;

    ShoppingListExpandableSortTask(ShoppingListExpandableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.preSortList();
        activity.sortList();
    }
}
