/*
 * Centres the currently selected tab within the scrolling tab strip by smooth-scrolling the
 * container horizontally.
 */
package jp.zenrarex.shp.activity;

import android.view.View;
import android.widget.TabHost;

final class CatalogScrollTask implements Runnable {
    final CatalogActivity activity;

    CatalogScrollTask(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final TabHost tabHost = activity.tabHost;
        final View tabView = tabHost.getCurrentTabView();

        int scrollLeft = tabView.getLeft();
        // Adding half the width difference to the tab's left edge centres it; e.g. a tab at left
        // 300 and 100 wide in a 400-wide container gives 300 + (100 - 400) / 2 = 150.
        scrollLeft +=
                (tabView.getWidth() - activity.tabWidgetContainer.getWidth()) / 2;

        activity.tabWidgetContainer.smoothScrollTo(scrollLeft, 0);
    }
}
