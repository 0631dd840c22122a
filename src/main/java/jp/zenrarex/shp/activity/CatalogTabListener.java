package jp.zenrarex.shp.activity;

import android.widget.TabHost;

final class CatalogTabListener implements TabHost.OnTabChangeListener {
    final CatalogActivity catalog;

    CatalogTabListener(CatalogActivity activity) {
        catalog = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        catalog.scheduleTabScroll(100L);
        catalog.postListRefresh();

        // Tab ids must be numeric, or Integer.valueOf throws. The scroll and the refresh are
        // scheduled before currentCategoryId changes.
        catalog.currentCategoryId = Integer.valueOf(tabId);
    }
}
