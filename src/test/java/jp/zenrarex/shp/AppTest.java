package jp.zenrarex.shp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.ShoppingItem;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Base of the tests: a fresh app (database and caches) per test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  @Before
  public void freshApp() {
    ReflectionHelpers.setStaticField(ManagerRegistry.class, "instance", null);
    ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    ReflectionHelpers.setStaticField(ItemSyncQueue.class, "dao", null);
  }

  /** Runs every task posted to the UI thread, delayed ones too. */
  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
  }

  protected static <T extends Activity> T start(Class<T> type, Intent intent) {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  /** The next activity the app asked to start, or null. */
  protected static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Starts the activity the app asked for last, as Android would. */
  protected static <T extends Activity> T follow(Class<T> type) {
    Intent intent = nextStarted();
    org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    return start(type, intent);
  }

  protected static ManagerRegistry registry() {
    return ManagerRegistry.getInstance(RuntimeEnvironment.getApplication());
  }

  protected static AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Presses one of a dialog's buttons and lets its action run. */
  protected static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle();
  }

  /** Presses a dialog's OK button and lets its action run. */
  protected static void ok(AlertDialog dialog) {
    press(dialog, AlertDialog.BUTTON_POSITIVE);
  }

  /** Taps an input button of a memo dialog, types into the dialog it opens and presses OK. */
  protected static void enter(Dialog memo, int button, int edit, String text) {
    clickView(memo.findViewById(button));
    ((TextView) latestDialog().findViewById(edit)).setText(text);
    ok(latestDialog());
  }

  /** Adds a category at the tail, as the category screen does, with default items of the given names. */
  protected static Category category(String name, String... items) {
    CategoryCache categories = registry().getCategoryManager();
    Category c = new Category();
    c.name = name;
    c.sortSeq = categories.count() - 1;
    categories.addCategory(c);
    for (String item : items) item(c, item, false, 2);
    return c;
  }

  /** Stores an item at the tail of its category, as the item screen does. */
  static void item(Category c, String name, boolean standing, int stock) {
    ItemSyncQueue queue = registry().getItemManager(); // sets the dao the static loaders use
    ShoppingItem i = new ShoppingItem();
    i.category = c;
    i.name = name;
    i.stockManaged = standing;
    i.stockLevel = stock;
    i.place = registry().getPlaceManager().getDefaultPlace();
    i.sortSeq = stored(c).size() - 1;
    queue.markInserted(i);
    queue.flush();
  }

  /** Names of a category's stored items in stored order. */
  static List<String> stored(Category c) {
    List<ShoppingItem> items = ItemSyncQueue.loadItemsByCategory(c.id);
    items.sort(Comparator.comparingInt(i -> i.sortSeq));
    return items.stream().map(i -> i.name).collect(Collectors.toList());
  }

  /** The category the app's database starts with. */
  static Category firstCategory() {
    return (Category) registry().getCategoryManager().getCategories().get(0);
  }

  static ShoppingItem storedItem(Category c, String name) {
    List<ShoppingItem> items = ItemSyncQueue.loadItemsByCategory(c.id);
    return items.stream().filter(i -> i.name.equals(name)).findFirst().get();
  }

  static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  protected static void clickView(View view) {
    view.performClick();
    idle();
  }

  protected static void click(Activity activity, int id) {
    clickView(activity.findViewById(id));
  }
}
