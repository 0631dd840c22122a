/*
 * Shows one tab per category, each running an ItemListActivity for that category, above a sliding
 * panel of sort buttons and an ad banner. The order of the tabs comes from tabCategorySortType,
 * and the tabs are rebuilt only when that order has changed. onResume opens a database transaction
 * and restores the sort state from preferences. onPause flushes pending item changes, ends that
 * transaction and saves both sort types, so the two calls must stay paired. Result code 2 means
 * exit and is passed back to the caller.
 */
package jp.zenrarex.shp.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.ComparatorFactory;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.UiHandler;
import jp.zenrarex.shp.dialog.WidgetUpdateAlarm;
import jp.zenrarex.shp.view.UpNeutralDownButton;

public class CatalogActivity extends TabActivity {
    TabHost tabHost;

    ViewSwitcher sortSwitcher;

    Animation showInAnimation;

    Animation showOutAnimation;

    Animation hideInAnimation;

    Animation hideOutAnimation;

    /**
     * Item sort code saved under sortTypeItem: 0 for none, otherwise the ascending or descending
     * key of the selected button, e.g. 17 or 18 for item name.
     */
    int itemSortType;

    /**
     * Category tab order: 0, 17 or 18, set by the group-category button and applied only when the
     * tabs are rebuilt.
     */
    int tabCategorySortType;

    /**
     * The one item sort button allowed a non-neutral status; it must be non-null before
     * updateSortButton or onResume run.
     */
    UpNeutralDownButton selectedSortButton;

    /**
     * Category sort type used by the last rebuild, compared in onClickSortHideBtn to skip needless
     * rebuilds.
     */
    int lastSortType;

    /**
     * Id of the category whose tab should be selected; 0 means none yet, and rebuildTabs then
     * takes the first sorted category.
     */
    int currentCategoryId;

    ItemSyncQueue itemRepository;

    CategoryCache categoryRepository;

    TabHost.OnTabChangeListener tabChangeListener;

    HorizontalScrollView tabWidgetContainer;

    TabWidget tabWidget;

    private UpNeutralDownButton groupCategorySortButton;

    private void rebuildTabs() {
        // Recorded first, so an empty category list still counts as rebuilt and leaves the
        // existing tabs in place.
        this.lastSortType = this.tabCategorySortType;
        ArrayList<Category> categories = this.categoryRepository.getCategories();
        Collections.sort(categories, ComparatorFactory.getComparator(this.tabCategorySortType));

        if (categories.size() <= 0)
            return;

        // The listener is detached while tabs are cleared and re-added so those changes don't
        // reach tabChangeListener; it is reattached at the end.
        this.tabHost.setOnTabChangedListener(null);
        // Selection goes back to index 0 before clearing, so the widget isn't left on a tab index
        // that is about to disappear.
        this.tabWidget.setCurrentTab(0);
        this.tabHost.clearAllTabs();
        if (this.currentCategoryId == 0)
            this.currentCategoryId = categories.get(0).id;

        for (Category category : categories) {
            // The category id string is the tab tag, which is how setCurrentTabByTag here and in
            // onActivityResult finds a category's tab.
            String tag = String.valueOf(category.id);

            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup tabContent = (ViewGroup)inflater.inflate(R.layout.tab_view, null);
            TextView tabText = (TextView)tabContent.findViewById(R.id.tabText);
            tabText.setText(category.name);
            tabText.setTag(tag);

            // Each tab runs its own ItemListActivity, given its category through the extra; the
            // getCurrentActivity casts rely on this.
            Intent itemListIntent =
                new Intent(this, ItemListActivity.class).putExtra(
                                                                  "jp.zenrarex.shp.category",
                                                                  category.id);
            TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tag).setContent(itemListIntent).setIndicator(tabContent);
            this.tabHost.addTab(tabSpec);
        }
        this.tabHost.setCurrentTabByTag(String.valueOf(this.currentCategoryId));
        // Scroll work is posted 500 ms later through scheduleTabScroll instead of being run during
        // the rebuild.
        scheduleTabScroll(500L);
        this.tabHost.setOnTabChangedListener(this.tabChangeListener);
    }

    final void scheduleTabScroll(long delay) {
        UiHandler.postDebounced(new CatalogScrollTask(this), delay);
    }

    /**
     * Maps a three-state button to itemSortType: status 0 clears sorting, 1 picks acTypeKey, 2
     * picks deTypeKey, and any other status leaves it unchanged. Pressing a different button first
     * resets the old one to neutral; e.g. name at status 1 gives 17, then price at status 1
     * neutralizes name and gives 65.
     */
    private void updateSortButton(View sortBtn, int acTypeKey, int deTypeKey) {
        UpNeutralDownButton sortButton = (UpNeutralDownButton)sortBtn;
        if (this.selectedSortButton != sortButton) {
            this.selectedSortButton.setStatus(0);
            this.selectedSortButton = sortButton;
        }
        switch (sortButton.getStatus()) {
          case 0:
            this.itemSortType = 0;
            break;
          case 1:
            this.itemSortType = acTypeKey;
            break;
          case 2:
            this.itemSortType = deTypeKey;
        }
    }

    final void postListRefresh() {
        UiHandler.post(new CatalogRefreshTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 is the exit signal from a child or from the exit menu; passing it on and
        // finishing lets a caller that handles it the same way close too.
        if (resultCode == 2) {
            setResult(2);
            finish();
            return;
        }

        // Request 0 is the item detail screen; when it returns OK with data, the tab for its
        // category extra is selected, and a missing extra looks up tag "0".
        switch (requestCode) {
          case 0:
            switch (resultCode) {
              case RESULT_OK:
                if (null != data) {
                    int category = data.getIntExtra("jp.zenrarex.shp.category", 0);
                    this.tabHost.setCurrentTabByTag(String.valueOf(category));
                }
                break;
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickAddItemBtn(View btn) {
        // One Intent is reused by both launch buttons, so the category extra set here stays on it
        // until onClickTargetListBtn removes it.
        Intent intent = this.reusableIntent;
        intent.setClass(this, ItemDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("jp.zenrarex.shp.category", this.currentCategoryId);
        startActivityForResult(intent, 0);
    }

    public void onClickExpirationDateSortStatusBtn(View btn) {
        updateSortButton(btn, 161, 162);
    }

    /**
     * Only records the new category order; the tabs are rebuilt later, when the sort panel is
     * hidden.
     */
    public void onClickGroupCategorySortStatusBtn(View btn) {
        UpNeutralDownButton sortButton = (UpNeutralDownButton)btn;
        switch (sortButton.getStatus()) {
          case 0:
            this.tabCategorySortType = 0;
            break;
          case 1:
            this.tabCategorySortType = 17;
            break;
          case 2:
            this.tabCategorySortType = 18;
        }
    }

    public void onClickItemNameSortStatusBtn(View btn) {
        updateSortButton(btn, 17, 18);
    }

    public void onClickMemoSortStatusBtn(View btn) {
        updateSortButton(btn, 81, 82);
    }

    public void onClickPlaceSortStatusBtn(View btn) {
        updateSortButton(btn, 129, 130);
    }

    public void onClickPriceSortStatusBtn(View btn) {
        updateSortButton(btn, 65, 66);
    }

    public void onClickRefreshBtn(View btn) {
        ((ItemListActivity)getCurrentActivity()).sortList();
    }

    public void onClickShoppingSortStatusBtn(View btn) {
        updateSortButton(btn, 97, 98);
    }

    public void onClickSortDispBtn(View btn) {
        // The panel slides in from above; its out animation is the same R.anim.none object that is
        // used as the hide-in animation.
        this.sortSwitcher.setInAnimation(this.showInAnimation);
        this.sortSwitcher.setOutAnimation(this.showOutAnimation);
        this.sortSwitcher.showNext();
    }

    public void onClickSortHideBtn(View btn) {
        this.sortSwitcher.setInAnimation(this.hideInAnimation);
        this.sortSwitcher.setOutAnimation(this.hideOutAnimation);
        this.sortSwitcher.showPrevious();

        // Tabs are rebuilt only if the group-category order changed since the last build; after
        // that, the visible list is sorted with the current settings.
        if (this.lastSortType != this.tabCategorySortType)
            rebuildTabs();

        ((ItemListActivity)getCurrentActivity()).sortList();
    }

    public void onClickStockSortStatusBtn(View btn) {
        updateSortButton(btn, 49, 50);
    }

    public void onClickTargetListBtn(View btn) {
        Intent intent = this.reusableIntent;
        intent.setClass(this, ShoppingListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Clears the category left on the shared intent by onClickAddItemBtn before the shopping
        // list opens with request 3.
        intent.removeExtra("jp.zenrarex.shp.category");
        startActivityForResult(intent, 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget update alarm is cancelled while this screen is active; onPause schedules it
        // again.
        WidgetUpdateAlarm.cancelUpdate(this);
        setContentView(R.layout.main);
        // OK is the default result; only the exit paths replace it with 2.
        setResult(RESULT_OK);
        this.tabHost = getTabHost();
        this.tabWidget = this.tabHost.getTabWidget();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.tabCategorySortType = preferences.getInt("sortTypeTabCategoryItem", 0);

        this.tabWidgetContainer = ((HorizontalScrollView)findViewById(R.id.tabWidgetContainer));

        ManagerRegistry registry = ManagerRegistry.getInstance(this);
        this.itemRepository = registry.getItemManager();
        this.categoryRepository = registry.getCategoryManager();

        // The listener and the sort type must be set before rebuildTabs, which sorts with
        // tabCategorySortType and reattaches this listener.
        this.tabChangeListener = new CatalogTabListener(this);

        rebuildTabs();

        this.sortSwitcher = ((ViewSwitcher)findViewById(R.id.sortSwitcher));

        this.hideInAnimation = AnimationUtils.loadAnimation(this, R.anim.none);
        this.hideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
        this.showInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
        this.showOutAnimation = this.hideInAnimation;

        // The item-name button is the default selection, so selectedSortButton is non-null when
        // onResume or updateSortButton resets it.
        this.selectedSortButton = ((UpNeutralDownButton)findViewById(R.id.itemNameSortStatusBtn));

        this.groupCategorySortButton = ((UpNeutralDownButton)findViewById(R.id.groupCategorySortStatusBtn));

        AdView adView = (AdView)findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DAED787ED1AA4EA304AFAC7C0979AF63").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
          case R.id.preferencesMenu:
            intent.setClass(this, MyPreferenceActivity.class);
            startActivity(intent);
            break;
          case R.id.backupMenu:
            InputDialogs.createBackupDialog(this).show();
            break;
          case R.id.exitMenu:
            // Exit uses result 2, which onActivityResult treats as a request to finish and pass
            // the code on.
            setResult(2);
            finish();
            break;
          case R.id.helpMenu:
            Uri uri = Uri.parse(getResources().getString(R.string.url_help_main));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            break;
          default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Pending item changes are flushed before the transaction opened in onResume is ended.
        this.itemRepository.flush();
        DatabaseHelper.getInstance(this).endTransaction();
        WidgetUpdateAlarm.scheduleUpdate(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both sort types are saved with commit, which writes synchronously before the activity
        // pauses.
        preferences.edit().putInt("sortTypeItem", this.itemSortType).putInt("sortTypeTabCategoryItem",
                                                                            this.tabCategorySortType).commit();
        super.onPause();
    }

    @Override
    protected void onResume() {
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        // Opens the transaction that onPause ends; the two must stay paired across each resume and
        // pause.
        helper.beginTransaction();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.itemSortType = preferences.getInt("sortTypeItem", 0);

        // High nibble selects the sort key, low nibble the direction (1 = ascending).
        int sortButtonId = 0;
        // Example: 50 is 0x32, so the stock button gets status 2, while 17 gives the item-name
        // button status 1. A high nibble not listed here keeps sortButtonId at 0 and leaves the
        // current selection unchanged.
        switch (this.itemSortType & 0xF0) {
          case 16:
            sortButtonId = R.id.itemNameSortStatusBtn;
            break;
          case 48:
            sortButtonId = R.id.stockSortStatusBtn;
            break;
          case 96:
            sortButtonId = R.id.shoppingSortStatusBtn;
        }

        if (sortButtonId != 0) {
            this.selectedSortButton.setStatus(0);
            this.selectedSortButton = ((UpNeutralDownButton)findViewById(sortButtonId));
            int sortDirection = this.itemSortType & 0xF;
            this.selectedSortButton.setStatus(sortDirection == 1 ? 1 : 2);
        }

        // The group button shows 0 for no order, and otherwise 1 or 2 from the low nibble, so 17
        // gives 1 and 18 gives 2.
        this.groupCategorySortButton
            .setStatus(this.tabCategorySortType == 0
                           ? 0 :
                       (this.tabCategorySortType & 0xF) == 1 ? 1 : 2);

        postListRefresh();
        super.onResume();
    }

    /**
     * Shared by onClickAddItemBtn and onClickTargetListBtn; extras and flags added to it carry
     * over between launches.
     */
    private final Intent reusableIntent = new Intent();
}
