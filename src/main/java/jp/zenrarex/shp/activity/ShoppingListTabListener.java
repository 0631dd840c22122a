/*
 * On each tab switch, refreshes the newly current flat shopping list and saves the tab id in
 * default shared preferences under shoppingListType.
 */
package jp.zenrarex.shp.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TabHost;

final class ShoppingListTabListener implements TabHost.OnTabChangeListener {
    final ShoppingListActivity activity;

    ShoppingListTabListener(ShoppingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        final ShoppingListFlatActivity flatActivity =
                (ShoppingListFlatActivity) activity.getCurrentActivity();
        flatActivity.refreshShoppingList();

        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // commit() writes synchronously on the calling thread; the stored value is the tab id
        // string as given.
        prefs.edit().putString("shoppingListType", tabId)
                .commit();
    }
}
