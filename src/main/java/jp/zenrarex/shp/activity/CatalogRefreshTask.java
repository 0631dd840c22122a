/*
 * A Runnable that casts the catalog's current child activity to ItemListActivity and asks it to
 * refresh its item list.
 */
package jp.zenrarex.shp.activity;

final class CatalogRefreshTask implements Runnable {
    final CatalogActivity activity;

    CatalogRefreshTask(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException if the current child is any other activity type.
        final ItemListActivity itemListActivity =
                (ItemListActivity) activity.getCurrentActivity();
        itemListActivity.refreshItemList();
    }
}
