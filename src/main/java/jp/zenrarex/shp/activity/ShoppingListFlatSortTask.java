/*
 * Task posted by refreshShoppingList so that the flat list is sorted later rather than inline.
 */
package jp.zenrarex.shp.activity;

final class ShoppingListFlatSortTask implements Runnable {
    final ShoppingListFlatActivity activity;

    ShoppingListFlatSortTask(ShoppingListFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.sortList();
    }
}
