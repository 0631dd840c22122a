/*
 * Robolectric tests of the main menu screen. Each button starts its own screen, the help button
 * opens the help page as a view intent, and the options menu opens preferences and the backup
 * dialog.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.CategoryListActivity;
import jp.zenrarex.shp.activity.MenuActivity;
import jp.zenrarex.shp.activity.MyPreferenceActivity;
import jp.zenrarex.shp.activity.ShoppingListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTest {
  @Test
  public void buttonsOpenTheScreensAndAnExitResultClosesTheMenu() {
    MenuActivity menu = start(MenuActivity.class, new Intent());
    menu.onClickMenuShoppingList(null);
    assertNotNull(follow(ShoppingListActivity.class));
    menu.onClickMenuEditCatalog(null);
    assertNotNull(follow(CatalogActivity.class));
    menu.onClickMenuEditMaster(null);
    Intent categories = nextStarted();
    assertEquals(CategoryListActivity.class.getName(), categories.getComponent().getClassName());
    // Result code 2 coming back from the category list closes the menu as well.
    shadowOf(menu).receiveResult(categories, 2, null);
    assertTrue(menu.isFinishing());
  }

  @Test
  public void helpOpensTheHelpPage() {
    MenuActivity menu = start(MenuActivity.class, new Intent());
    menu.onClickMenuHelp(null);
    Intent help = nextStarted();
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    // The expected address is read from the string resource rather than written out in the test.
    assertEquals(menu.getString(R.string.url_help_main), help.getDataString());
  }

  @Test
  public void optionsMenuOpensPreferencesAndTheBackupDialog() {
    MenuActivity menu = start(MenuActivity.class, new Intent());
    shadowOf(menu).clickMenuItem(R.id.preferencesMenu);
    assertNotNull(follow(MyPreferenceActivity.class));
    shadowOf(menu).clickMenuItem(R.id.backupMenu);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
