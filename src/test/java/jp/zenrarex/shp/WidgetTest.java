/*
 * Checks that both home-screen widgets count the checked shopping-list items and open the app's
 * screens. It inserts three items, creates each widget and runs the update service by hand, then
 * checks the count. The shopping list activity then checks all items and is paused, and the
 * service intent saved in the next alarm is run. Finally the counts and the button targets are
 * checked again.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.ShoppingListActivity;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.provider.BasicAppWidgetProvider;
import jp.zenrarex.shp.provider.SimpleAppWidgetProvider;
import jp.zenrarex.shp.service.AppWidgetUpdateService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTest {
  @Test
  public void widgetsCountCheckedItemsAndOpenTheScreens() {
    Application app = RuntimeEnvironment.getApplication();
    // Each tuple fills ITEM_NAME, SHOPPING_FLG and COMPLETE_FLG. Milk and Eggs are on the list,
    // only Milk is done and Salt is off the list, so the widgets should read 1 of 2.
    for (String sql : new String[] {"'Milk', 1, 1", "'Eggs', 1, 0", "'Salt', 0, 0"}) {
      DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("INSERT INTO ITEM_TBL(ITEM_CATEGORY_ID, ITEM_NAME,"
          + " SHOPPING_FLG, COMPLETE_FLG, STANDING_FLG, STOCK_STATUS, SORT_SEQ) VALUES(1, " + sql + ", 0, 2, 0)");
    }
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    int basic = widgets.createWidget(BasicAppWidgetProvider.class, R.layout.basic_appwidget);
    // Creating the widget is expected to start the update service. Robolectric does not run
    // started services, so runService checks the intent's target and runs it.
    runService(shadowOf(app).getNextStartedService());
    int simple = widgets.createWidget(SimpleAppWidgetProvider.class, R.layout.simple_appwidget);
    runService(shadowOf(app).getNextStartedService());
    for (int id : new int[] {basic, simple}) {
      assertCount(widgets.getViewFor(id), R.id.countLessText, "1", "2");
    }

    ActivityController<ShoppingListActivity> list = Robolectric.buildActivity(ShoppingListActivity.class).setup();
    idle();
    click(list.get().getCurrentActivity(), R.id.allCheckBtn);
    list.get().onClickRefreshBtn(null);
    idle();
    list.pause();
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    // Each later update then inflates the widget views anew, so getViewFor reflects the new
    // RemoteViews.
    widgets.setAlwaysRecreateViewsDuringUpdate(true);
    // The alarm's operation is a PendingIntent, and its saved intent is the service intent that
    // the update runs from.
    runService(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
    for (int id : new int[] {basic, simple}) {
      assertCount(widgets.getViewFor(id), R.id.countEqualText, "2", "2");
      widgets.getViewFor(id).findViewById(R.id.shoppingListBtn).performClick();
      assertEquals(ShoppingListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
    widgets.getViewFor(basic).findViewById(R.id.catalogEditBtn).performClick();
    assertEquals(CatalogActivity.class.getName(), nextStarted().getComponent().getClassName());
    // The simple layout has no catalog button, so the lookup gives null.
    assertNull(widgets.getViewFor(simple).findViewById(R.id.catalogEditBtn));
  }

  private static void runService(Intent intent) {
    assertEquals(AppWidgetUpdateService.class.getName(), intent.getComponent().getClassName());
    Robolectric.buildService(AppWidgetUpdateService.class, intent).create().startCommand(0, 1);
  }

  /** The shown count (less or equal) and the total; the other count is hidden. */
  private static void assertCount(View widget, int shownId, String shown, String max) {
    // The hidden view is whichever of the two count views is not shown. For example, 1 of 2 shows
    // countLessText and hides countEqualText.
    int hiddenId = shownId == R.id.countLessText ? R.id.countEqualText : R.id.countLessText;
    assertEquals(shown, text(widget.findViewById(shownId)));
    assertEquals(View.VISIBLE, widget.findViewById(shownId).getVisibility());
    assertEquals(View.INVISIBLE, widget.findViewById(hiddenId).getVisibility());
    assertEquals(max, text(widget.findViewById(R.id.countMaxText)));
  }
}
