/*
 * Robolectric test of the memo-type preferences. It seeds one listed item with raw SQL and opens
 * the catalog. It then picks entries in the preference screen's dialogs the way a user does,
 * checking the summaries and the view tag of the first list row. The catalog is paused and resumed
 * after each choice before its row is read, and the shopping list is opened last to check its own
 * setting.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.MyPreferenceActivity;
import jp.zenrarex.shp.activity.ShoppingListActivity;
import jp.zenrarex.shp.database.DatabaseHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PreferencesTest extends AppTest {
  @Test
  public void memoTypeChoiceShowsInTheSummaryAndTheRows() {
    // One item written straight into the item table, on the shopping list in category 1, so both
    // lists have a first row.
    DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
        "INSERT INTO ITEM_TBL(ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, SORT_SEQ)"
            + " VALUES(1, 'Milk', 1, 0, 2, 0)");
    ActivityController<CatalogActivity> catalog = Robolectric.buildActivity(CatalogActivity.class).setup();
    idle();
    // The first row's view tag names its memo layout; before any choice it is "normal".
    assertEquals("normal", firstRow(catalog.get(), R.id.itemListView));

    MyPreferenceActivity prefs = start(MyPreferenceActivity.class, new Intent());
    Preference shopping = prefs.findPreference("memoTypeShopping");
    Preference catalogPref = prefs.findPreference("memoTypeCatalog");
    assertEquals("None", shopping.getSummary().toString());
    // Row 1 is the catalog preference and row 0 the shopping one; entry 1 gives text and entry 2
    // icons.
    choose(prefs, 1, 1);
    assertEquals("Text", catalogPref.getSummary().toString());
    choose(prefs, 0, 2);
    assertEquals("Icons", shopping.getSummary().toString());

    catalog.pause().resume();
    idle();
    assertEquals("text", firstRow(catalog.get(), R.id.itemListView));
    choose(prefs, 1, 2);
    catalog.pause().resume();
    idle();
    assertEquals("icon", firstRow(catalog.get(), R.id.itemListView));
    assertEquals("icon", firstRow(start(ShoppingListActivity.class, new Intent()), R.id.targetListView));
  }

  /** Clicks the preference at row pref and picks entry in its dialog, as the user does. */
  private static void choose(MyPreferenceActivity prefs, int pref, int entry) {
    ListView list = prefs.getListView();
    // Only laid-out rows exist as children, so pref and entry must fall within the visible rows.
    list.performItemClick(list.getChildAt(pref), pref, list.getItemIdAtPosition(pref));
    idle();
    ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    choices.performItemClick(choices.getChildAt(entry), entry, entry);
    idle();
  }

  private static Object firstRow(Activity tabs, int listId) {
    // Takes the list from the tab's current child activity and builds row 0 without a recycled
    // view, so the tag reflects the adapter's present setting.
    ListView list = (ListView) ((TabActivity) tabs).getCurrentActivity().findViewById(listId);
    return list.getAdapter().getView(0, null, list).getTag();
  }
}
