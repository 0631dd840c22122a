package jp.zenrarex.shp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

  /** Presses a dialog's OK button and lets its action run. */
  protected static void ok(AlertDialog dialog) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** Adds a category at the tail, as the category screen does, with default items of the given names. */
  protected static Category category(String name, String... items) {
    CategoryCache categories = registry().getCategoryManager();
    Category c = new Category();
    c.name = name;
    c.sortSeq = categories.count() - 1;
    categories.addCategory(c);
    for (int i = 0; i < items.length; i++) {
      ShoppingItem item = new ShoppingItem();
      item.name = items[i];
      item.category = c;
      item.place = registry().getPlaceManager().getDefaultPlace();
      item.stockLevel = 2;
      item.sortSeq = i - 1;
      registry().getItemManager().markInserted(item);
      registry().getItemManager().flush();
    }
    return c;
  }

  protected static void click(Activity activity, int id) {
    View view = activity.findViewById(id);
    view.performClick();
    idle();
  }
}
