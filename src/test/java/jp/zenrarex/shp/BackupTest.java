/*
 * Drives the app's CSV backup and restore, both through the Backup/Restore dialog opened from a
 * screen's options menu and through CsvBackupUtil directly, then checks the file and the database.
 * seed stores a fixed set of places, categories and items. snapshot reduces the database to one
 * string, so a whole restore can be judged with a single assertEquals. write replaces the backup
 * file by hand, for restores of chosen or broken content. The tests compare snapshots taken before
 * and after a restore.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import au.com.bytecode.opencsv.CSVReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.util.*;
import jp.zenrarex.shp.activity.CategoryListActivity;
import jp.zenrarex.shp.activity.MenuActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.CsvBackupUtil;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.model.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BackupTest extends AppTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * The backup test reads this path and the restore tests overwrite it, so both only pass if the
   * app uses this same file under external storage.
   */
  private final File file = new File(Environment.getExternalStorageDirectory(), "exampledev/shp.csv");
  /**
   * Formatted with the app's own date format, so it matches the date string the backup writes and,
   * once parsed, the apple's expiry date.
   */
  private final String today = DateFormatUtil.formatDate(new Date());

  /** Mounted storage; Fruit: apple with every field, at place Shelf; Drinks: tea; No category: salt. */
  private void seed() {
    // Reports external storage as mounted, the state in which these tests expect the backup file
    // to be readable and writable.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ManagerRegistry registry = registry();
    Place shelf = new Place();
    shelf.name = "Shelf";
    registry.getPlaceManager().add(shelf);
    // Apple fills every field a row can hold, so the backup test checks each CSV column; salt
    // keeps the defaults.
    ShoppingItem apple = new ShoppingItem(), salt = new ShoppingItem();
    apple.name = "apple";
    apple.category = category("Fruit");
    apple.place = shelf;
    apple.shoppingFlag = apple.stockManaged = true;
    apple.stockLevel = 1;
    apple.guidePrice = new BigDecimal(120);
    apple.memo = "red";
    apple.tempItemMemo = "two";
    apple.expirationDate = DateFormatUtil.parseDate(today);
    salt.name = "salt";
    // Category id 1 already exists in a fresh database, so salt is filed under it without creating
    // a category.
    salt.category = (Category) registry.getCategoryManager().getById(1);
    salt.place = registry.getPlaceManager().getDefaultPlace();
    // markInserted only queues the items; the flush below writes both, and it must run before
    // snapshot or the backup reads the database.
    registry.getItemManager().markInserted(apple);
    registry.getItemManager().markInserted(salt);
    registry.getItemManager().flush();
    category("Drinks", "tea");
  }

  /** Categories in order (but "no category", which a restore puts last), places, then items. */
  private String snapshot() {
    ManagerRegistry registry = registry();
    registry.getCategoryManager().reload();
    registry.getPlaceManager().reload();
    List<Category> cats = new ArrayList<Category>(registry.getCategoryManager().getCategories());
    // Sorted by sortSeq, then id, as BaseModel.compareTo defines, so the order matches the stored
    // positions.
    Collections.sort(cats);
    StringBuilder s = new StringBuilder();
    for (Category c : cats) if (!c.name.equals("No category")) s.append(c.name).append(';');
    for (Object p : registry.getPlaceManager().getPlaces()) s.append(((Place) p).name).append(';');
    List<String> items = new ArrayList<String>();
    for (Object o : ItemSyncQueue.loadStockItems()) {
      ShoppingItem i = (ShoppingItem) o;
      // Place id 0 is the default place and prints as "-". String.join prints null fields as
      // "null", which the restore test expects for blank columns.
      items.add(String.join(" ", i.name, i.category.name, i.place.id == 0 ? "-" : i.place.name, i.shoppingFlag + "",
          i.stockManaged + "", i.stockLevel + "", i.guidePrice + "", i.memo, i.tempItemMemo, i.expirationDate + ""));
    }
    // Sorting makes the item part independent of the order in which the rows load.
    Collections.sort(items);
    return s + "\n" + String.join("\n", items);
  }

  /** Opens the Backup/Restore dialog, presses its button, then OK on the confirmation. */
  private static void backupDialog(Activity activity, int button) {
    shadowOf(activity).clickMenuItem(R.id.backupMenu);
    press(latestDialog(), button);
    ok(latestDialog());
  }

  private void write(String... lines) throws Exception {
    // Creates the folder so the FileWriter can create the file in fresh storage.
    file.getParentFile().mkdirs();
    try (FileWriter w = new FileWriter(file)) {
      w.write(String.join("\n", lines));
    }
  }

  @Test
  public void backupWritesEveryItemAndTheDialogShowsTheTime() throws Exception {
    seed();
    MenuActivity menu = start(MenuActivity.class, new Intent());
    backupDialog(menu, AlertDialog.BUTTON_POSITIVE);
    assertEquals(app.getString(R.string.msg_backup_writed), ShadowToast.getTextOfLatestToast());
    List<String[]> rows = new CSVReader(new FileReader(file)).readAll();
    assertArrayEquals(app.getResources().getStringArray(R.array.csv_header), rows.get(0));
    assertEquals(4, rows.size());
    // The rows may come in any order, so apple's row is found among the three data rows.
    String[] apple = rows.get(1)[0].equals("apple") ? rows.get(1) : rows.get(2)[0].equals("apple") ? rows.get(2) : rows.get(3);
    // The expected values follow the header's column order.
    assertArrayEquals(new String[] {"apple", "1", "0", "1", "1", "1", "120", "Shelf", "1", today, "two", "red", "Fruit", "1"}, apple);

    // Reopening the dialog after a backup must show a time rather than the "no backup" label.
    shadowOf(menu).clickMenuItem(R.id.backupMenu);
    TextView time = ShadowDialog.getLatestDialog().findViewById(R.id.lastBackupTimeText);
    assertNotEquals(app.getString(R.string.label_no_backup), time.getText().toString());
  }

  @Test
  public void restoreReplacesCategoriesPlacesAndItems() throws Exception {
    seed();
    // A header and two rows. Bread brings a new category and place, while salt leaves both blank.
    write(String.join(",", app.getResources().getStringArray(R.array.csv_header)),
        "bread,1,0,0,0,0,250,Bakery,0,,,,Food,0", "salt,0,0,2,1,0,,,,,,,,");
    // The neutral button starts a restore, here from the category list screen.
    backupDialog(start(CategoryListActivity.class, new Intent()), AlertDialog.BUTTON_NEUTRAL);
    assertEquals(app.getString(R.string.msg_restore_finish), ShadowToast.getTextOfLatestToast());
    // Fruit, Drinks and Shelf are gone. Salt's blank category becomes "No category" and its blank
    // place the default "-".
    assertEquals("Food;Bakery;\nbread Food Bakery true false 0 250 null null null\n"
        + "salt No category - false true 2 null null null null", snapshot());
  }

  @Test
  public void aBackupRestoresTheSameDataAndABadFileChangesNothing() throws Exception {
    seed();
    String before = snapshot();
    assertTrue(CsvBackupUtil.backupToCsv(app));
    // Adds Fish and tuna and deletes category 1 after the backup, so the restore has something to
    // undo.
    category("Fish", "tuna");
    registry().getItemManager().queueCategoryDelete(1);
    registry().getItemManager().flush();
    assertTrue(CsvBackupUtil.restoreFromCsv(app));
    assertEquals(before, snapshot());

    // A file whose header differs from the expected one.
    write("name,category,place", "tuna,Fish,Sea");
    assertFalse(CsvBackupUtil.restoreFromCsv(app));
    assertEquals(app.getString(R.string.err_restore_read_error), ShadowToast.getTextOfLatestToast());
    // The failed restore leaves the database exactly as it was before.
    assertEquals(before, snapshot());
  }
}
