/*
 * Child activity that shows the shopping list as a flat ListView of ShoppingItem objects passed in
 * through the launching intent. Check-mark changes and removals from the list are queued on the
 * item store and flushed when the activity pauses. refreshShoppingList posts a sort task to the UI
 * handler, and sortList orders items by the parent ShoppingListActivity's itemSortType. Speech
 * results for memo and place go to the adapter, and all other activity results go to the parent.
 * Protected hooks for context-menu chaining, menu-info lookup, list setup and pre-sorting are left
 * for subclasses to override.
 */
package jp.zenrarex.shp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.adapter.ShoppingListAdapter;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.SortKeyFactory;
import jp.zenrarex.shp.dialog.SpeechIntents;
import jp.zenrarex.shp.dialog.UiHandler;
import jp.zenrarex.shp.model.ShoppingItem;

public class ShoppingListFlatActivity extends Activity {
    ShoppingListAdapter adapter;
    ListView listView;

    /**
     * Item list taken from the launching intent and shared with the adapter, so sorting or
     * removing here changes what the list shows.
     */
    ArrayList items;

    /**
     * Item store from ManagerRegistry; updates queued on it are flushed in onPause.
     */
    ItemSyncQueue itemDao;

    CategoryCache categoryDao;

    /**
     * Target that trackball focus jumps to when moving down past the last row.
     */
    View editCatalogButton;
    /**
     * One Intent reused for every edit launch; putExtra replaces the item each time.
     */
    protected final Intent editIntent = new Intent();

    /**
     * Moves the focus to the edit catalog button when the trackball scrolls
     * down past the last item.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // With no historical samples there is nothing to compare, so the event goes to super.
            int historySize = event.getHistorySize();

            if (historySize > 0) {
                // Comparing the newest historical Y with the current Y detects downward trackball
                // motion. Focus jumps to the button only when the last row is selected, and the
                // event is then consumed.
                if (event.getHistoricalY(historySize - 1) < event.getY()) {
                    // With 5 items the last row has index 4, so focus jumps only when
                    // getSelectedItemPosition returns 4.
                    if ((items.size() - 1) == listView
                            .getSelectedItemPosition()) {
                        editCatalogButton.requestFocus();
                        return true;
                    }
                }
            }
        }

        return super.dispatchTrackballEvent(event);
    }

    /**
     * Empty hook called at the end of onContextItemSelected, after the ShoppingItem handling, for
     * subclass additions.
     */
    protected void chainOnContextItemSelected(Object object, MenuItem item) {

    }

    /**
     * Empty hook called at the end of onCreateContextMenu for subclass additions.
     */
    protected void chainOnCreateContextMenu(Object object, ContextMenu menu,
                                            View view, ContextMenuInfo info) {

    }

    /**
     * Maps the AdapterContextMenuInfo position to the adapter item; a null result makes both
     * context-menu methods stop early.
     */
    protected Object getObjectFromMenuInfo(ContextMenuInfo menuInfo) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
        return adapter.getItem(info.position);
    }

    /**
     * Sets the flat layout, finds the list view and binds a ShoppingListAdapter over items;
     * onCreate uses listView right after this call.
     */
    protected void initListView() {
        setContentView(R.layout.shopping_list_view_flat);

        listView = (ListView) findViewById(R.id.targetListView);

        adapter = new ShoppingListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    protected void notifyDataSetChangedToAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Codes 101 and 102 are the memo and place speech requests started by the speak buttons, and a
     * successful result's spoken text goes to the adapter. Any other code, such as 0 from the edit
     * screen, is forwarded to the parent ShoppingListActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case 101:
            if (resultCode == Activity.RESULT_OK) {
                String spokenText = SpeechIntents.getSpokenText(intent);
                setItemMemoTextToAdapter(spokenText);
            }
            break;
        case 102:
            if (resultCode == Activity.RESULT_OK) {
                String spokenText = SpeechIntents.getSpokenText(intent);
                setPlaceTextToAdapter(spokenText);
            }
            break;
        default:
            final ShoppingListActivity activity =
                    (ShoppingListActivity) getParent();
            activity.onActivityResult(requestCode, resultCode, intent);
            break;
        }

        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sets every item's checked flag to the all-check box's state and queues each update;
     * invalidateViews redraws the rows without a data-set change notification.
     */
    public void onClickAllCheckBtn(View view) {
        boolean isChecked = ((CheckBox) view).isChecked();

        for (ShoppingItem item : (ArrayList<ShoppingItem>) items) {
            item.checked = isChecked;

            itemDao.queueItemUpdate(item);
        }

        listView.invalidateViews();
    }

    public void onClickMemo1SpeakBtn(View view) {
        // The result comes back to onActivityResult under code 101.
        Intent intent = SpeechIntents.withPrompt(getResources().getString(
                R.string.label_input_memo));
        startActivityForResult(intent, 101);
    }

    public void onClickPlaceSpeakBtn(View view) {
        // The result comes back to onActivityResult under code 102.
        Intent intent = SpeechIntents.withPrompt(getResources().getString(
                R.string.label_input_place));
        startActivityForResult(intent, 102);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false when no object is found for the menu; otherwise it handles the
        // ShoppingItem actions, calls the chain hook and returns true.
        final Object object = getObjectFromMenuInfo(item.getMenuInfo());
        if (object == null) {
            return false;
        }

        if (object instanceof ShoppingItem) {
            ShoppingItem shoppingItem = ((ShoppingItem) object);

            switch (item.getItemId()) {
            case R.id.editMenu:
                // Started with request code 0, which onActivityResult forwards to the parent.
                editIntent.setClass(this, ItemDetailActivity.class);
                editIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                editIntent.putExtra("jp.zenrarex.shp.item", shoppingItem);
                startActivityForResult(editIntent, 0);
                break;
            case R.id.deleteFromShoppingListMenu:
                // Besides dropping it from the list, the item's shopping and checked flags are
                // cleared and the update is queued until the next flush.
                removeItem(item.getMenuInfo(), shoppingItem);
                shoppingItem.shoppingFlag = false;
                shoppingItem.checked = false;
                itemDao.queueItemUpdate(shoppingItem);
                break;
            }
        }

        chainOnContextItemSelected(object, item);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting RESULT_OK up front means the activity reports OK unless a later setResult
        // changes it.
        setResult(RESULT_OK);

        ManagerRegistry mgrRegistry = ManagerRegistry.getInstance(this);

        itemDao = mgrRegistry.getItemManager();
        categoryDao = mgrRegistry.getCategoryManager();

        Intent intent = getIntent();
        // items must be in the intent before initListView, which hands it to the adapter.
        items = (ArrayList) intent.getSerializableExtra("jp.zenrarex.shp.list");

        initListView();

        // Lets focusable controls inside rows take focus.
        listView.setItemsCanFocus(true);
        registerForContextMenu(listView);

        // Searched in the container window rather than this activity's own content view.
        editCatalogButton =
                getWindow().getContainer().findViewById(R.id.editCatalogBtn);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenuInfo menuInfo) {
        Object object = getObjectFromMenuInfo(menuInfo);
        if (object == null) {
            return;
        }

        // clear() drops entries from an earlier build before the ShoppingItem menu, titled with
        // the item's name, is inflated.
        menu.clear();
        super.onCreateContextMenu(menu, view, menuInfo);

        if (object instanceof ShoppingItem) {
            ShoppingItem item = (ShoppingItem) object;

            menu.setHeaderTitle(item.name);

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.shopping_list_menu, menu);

            // For a stock-managed item with stock level 0, the second menu entry (index 1) is
            // disabled.
            if (item.stockManaged && (item.stockLevel == 0)) {
                menu.getItem(1).setEnabled(false);
            }
        }

        chainOnCreateContextMenu(object, menu, view, menuInfo);
    }

    @Override
    protected void onPause() {
        // Queued item updates are flushed whenever the activity leaves the foreground, before
        // super.onPause.
        itemDao.flush();
        super.onPause();
    }

    /**
     * Empty here; ShoppingListPreSortTask calls it after flushing, so subclasses can prepare data
     * before sorting.
     */
    public void preSortList() {
        // NOP
    }

    /**
     * Updates the adapter's memo display type from preferences, then posts the sort, so sortList
     * runs later on the UI handler rather than inside this call.
     */
    public void refreshShoppingList() {
        adapter.setMemoType(MyPreferenceActivity
                .getDisplayMemoTypeShoppingList(this));

        UiHandler.post(new ShoppingListFlatSortTask(this));
    }

    /**
     * Removes the item from the backing list and notifies the adapter; menuInfo is unused here but
     * passed on for overrides.
     */
    protected void removeItem(ContextMenuInfo menuInfo, ShoppingItem item) {
        items.remove(item);
        adapter.notifyDataSetChanged();
    }

    public void setAllCheckBtnChecked(boolean isChecked) {
        ((CheckBox) findViewById(R.id.allCheckBtn)).setChecked(isChecked);
    }

    protected void setItemMemoTextToAdapter(String spokenText) {
        adapter.setItemMemoText(spokenText);
    }

    protected void setPlaceTextToAdapter(String spokenText) {
        adapter.setPlaceText(spokenText);
    }

    public void sortList() {
        // The sort key comes from the parent's itemSortType, so this activity must be hosted by a
        // ShoppingListActivity.
        int sortKeyType = ((ShoppingListActivity) getParent()).itemSortType;
        // Collections.sort is stable, so items with equal keys keep their previous order.
        Collections.sort(items, SortKeyFactory.getSortKey(sortKeyType));
        adapter.notifyDataSetChanged();
    }
}
