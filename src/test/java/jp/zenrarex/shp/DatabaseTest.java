/*
 * Checks the database the app creates on a fresh install, and its upgrade of older schemas. The
 * upgrade test builds each old version by hand at the path the app opens. It then resets the app's
 * singletons with freshApp, so the next registry call opens and upgrades that file, and checks
 * that items load and a new one can be stored. Each round closes and deletes the file, so the next
 * version starts empty.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import java.io.File;
import java.util.ArrayList;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.ItemDetailActivity;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.model.ShoppingItem;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTest {
  @Test
  public void freshInstallHasTheDefaultPlaceAndACategoryTab() {
    CatalogActivity catalog = start(CatalogActivity.class, new Intent());
    // A fresh database has one category, and so one tab, and its default place has id 0.
    assertEquals(1, catalog.getTabWidget().getTabCount());
    ManagerRegistry registry = ManagerRegistry.getInstance(catalog);
    assertEquals(1, registry.getCategoryManager().count());
    assertEquals(0, registry.getPlaceManager().getDefaultPlace().id);
  }

  /** A database of version 1, 2 or 3 is upgraded on open: its items load and a new item is stored. */
  @Test
  public void olderDatabasesAreUpgradedToOneTheAppCanUse() {
    Application app = RuntimeEnvironment.getApplication();
    File file = app.getDatabasePath("shp.db");
    // Each entry holds the columns one version added. A version-v table gets the first v entries,
    // so version 2 has the base columns plus GUIDE_PRICE and ITEM_MEMO.
    String[] itemColumns = {
        "ITEM_ID INTEGER PRIMARY KEY, ITEM_CATEGORY_ID INTEGER, ITEM_NAME TEXT, SHOPPING_FLG INTEGER,"
            + " STANDING_FLG INTEGER, STOCK_STATUS INTEGER, COMPLETE_FLG INTEGER, SORT_SEQ INTEGER",
        ", GUIDE_PRICE TEXT, ITEM_MEMO TEXT",
        ", PLACE_ID INTEGER, TEMP_ITEM_MEMO TEXT, EXPIRATION_DATE INTEGER"};
    for (int version = 1; version <= 3; version++) {
      file.getParentFile().mkdirs();
      SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
      String columns = "";
      for (int v = 0; v < version; v++) columns += itemColumns[v];
      old.execSQL("CREATE TABLE ITEM_TBL(" + columns + ")");
      old.execSQL("CREATE TABLE ITEM_CATEGORY_TBL(ITEM_CATEGORY_ID INTEGER PRIMARY KEY, ITEM_CATEGORY_NAME TEXT, SORT_SEQ INTEGER)");
      old.execSQL("INSERT INTO ITEM_CATEGORY_TBL VALUES(5, 'Old', 0)");
      old.execSQL("INSERT INTO ITEM_TBL(ITEM_ID, ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS,"
          + " SORT_SEQ) VALUES(1, 5, 'Rice', 1, 1, 0, 1)");
      // Only version 3 has a place table, holding place 0.
      if (version == 3) {
        old.execSQL("CREATE TABLE PLACE_TBL(PLACE_ID INTEGER PRIMARY KEY, PLACE_NAME TEXT, SORT_SEQ INTEGER)");
        old.execSQL("INSERT INTO PLACE_TBL VALUES(0, 'No place', 0)");
      }
      // The stored version number is what the app's helper compares when it opens the file, so it
      // picks the upgrade steps by this number.
      old.setVersion(version);
      old.close();

      // Clears the cached helper and registry, so the next call opens this file instead of the
      // previous round's.
      freshApp();
      // Must run before the static load below can read items.
      registry().getItemManager();
      ArrayList<ShoppingItem> items = ItemSyncQueue.loadPendingItems();
      assertEquals("version " + version, 1, items.size());
      assertEquals("Rice", items.get(0).name);
      // The item loads with place id 0 and unchecked, even in versions whose table had no place
      // column.
      assertEquals(0, items.get(0).place.id);
      assertFalse(items.get(0).checked);

      // Storing through the detail screen into the old category 5 shows that the upgraded table
      // accepts a full new item.
      ItemDetailActivity detail = start(ItemDetailActivity.class,
          new Intent().putExtra("jp.zenrarex.shp.category", 5));
      ((EditText) detail.findViewById(R.id.itemNameEditText)).setText("Tea");
      click(detail, R.id.okBtn);
      assertEquals("version " + version, 2, ItemSyncQueue.loadItemsByCategory(5).size());

      // Closes the helper's connection before the file is deleted for the next version.
      DatabaseHelper.getInstance(app).close();
      SQLiteDatabase.deleteDatabase(file);
    }
  }
}
