package jp.zenrarex.shp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ManagerRegistry;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Base of the tests: a fresh app (database and caches) per test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  @Before
  public void freshApp() {
    ReflectionHelpers.setStaticField(ManagerRegistry.class, "instance", null);
    ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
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

  protected static void click(Activity activity, int id) {
    View view = activity.findViewById(id);
    view.performClick();
    idle();
  }
}
