package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import jp.zenrarex.shp.activity.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  private void open(Class<? extends Activity> c) {
    Activity a = Robolectric.buildActivity(c, new Intent()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(a);
  }
  @Test public void menu() { open(MenuActivity.class); }
  @Test public void catalog() { open(CatalogActivity.class); }
  @Test public void shopping() { open(ShoppingListActivity.class); }
  @Test public void categories() { open(CategoryListActivity.class); }
  @Test public void detail() { open(ItemDetailActivity.class); }
  @Test public void prefs() { open(MyPreferenceActivity.class); }
}
