/*
 * Drives the catalog screen, which shows one tab per category listing its items, and checks its
 * rows, its tabs and what gets stored. open keeps the ActivityController, so a test can pause and
 * resume the screen later. reopen uses that to make the catalog store pending changes and reload
 * its rows, and tests call it before reading stored items. Rows are looked up in the activity of
 * the current tab, because each tab holds its own item list.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;
import com.google.android.gms.ads.AdView;
import java.util.*;
import jp.zenrarex.shp.activity.*;
import jp.zenrarex.shp.database.*;
import jp.zenrarex.shp.model.*;
import jp.zenrarex.shp.view.UpNeutralDownButton;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CatalogTest extends AppTest {
  private static ActivityController<CatalogActivity> open() {
    // Returns the controller instead of the activity, so later lifecycle steps can run on the same
    // screen.
    ActivityController<CatalogActivity> c = Robolectric.buildActivity(CatalogActivity.class, new Intent()).setup();
    idle();
    return c;
  }

  /** Leaves the catalog and comes back: pending changes are stored and the rows reloaded. */
  private static void reopen(ActivityController<CatalogActivity> controller) {
    // Pausing is the step that stores changes; resuming reloads the rows from the database.
    controller.pause().resume();
    idle();
  }

  private static ListView list(CatalogActivity catalog) {
    // The list belongs to the activity of the current tab, not to the catalog itself.
    return catalog.getCurrentActivity().findViewById(R.id.itemListView);
  }

  private static List<String> rows(CatalogActivity catalog) {
    List<String> names = new ArrayList<>();
    // getChildCount counts only the rows that have views. That covers the few rows these tests
    // create.
    for (int i = 0; i < list(catalog).getChildCount(); i++) names.add(text(row(catalog, i, R.id.nameText)));
    return names;
  }

  private static View row(CatalogActivity catalog, int position, int id) {
    return list(catalog).getChildAt(position).findViewById(id);
  }

  private static String tab(CatalogActivity catalog, int index) {
    // Each tab's label is the tabText view inside its indicator.
    return text(catalog.getTabHost().getTabWidget().getChildTabViewAt(index).findViewById(R.id.tabText));
  }

  @Test
  public void aTabPerCategoryShowsItsItemRows() {
    // Milk is a standing item with stock level 1, while Bread is not standing.
    item(firstCategory(), "Milk", true, 1);
    item(firstCategory(), "Bread", false, 2);
    item(category("Drinks"), "Tea", false, 2);
    CatalogActivity catalog = open().get();

    // Two tabs: the category the database starts with, plus Drinks.
    assertEquals(2, catalog.getTabHost().getTabWidget().getTabCount());
    assertEquals("Drinks", tab(catalog, 1));
    assertEquals(List.of("Milk", "Bread"), rows(catalog));
    assertTrue(((CheckBox) row(catalog, 0, R.id.standingFlgBtn)).isChecked());
    View milkStock = row(catalog, 0, R.id.stockStatusButton);
    assertEquals(View.VISIBLE, milkStock.getVisibility());
    // The stock button's drawable level shows the item's stock level, 1 for Milk.
    assertEquals(1, ((ImageButton) milkStock).getDrawable().getLevel());
    // A non-standing item hides its stock button but keeps its space in the row.
    assertEquals(View.INVISIBLE, row(catalog, 1, R.id.stockStatusButton).getVisibility());

    catalog.getTabHost().setCurrentTab(1);
    idle();
    assertEquals(List.of("Tea"), rows(catalog));
    assertTrue(catalog.findViewById(R.id.adView) instanceof AdView);
  }

  @Test
  public void addButtonStoresTheNewItemAndShowsItsCategoryTab() {
    Category drinks = category("Drinks");
    CatalogActivity catalog = open().get();
    // With the first tab showing, the add button passes the first category's id in the intent.
    catalog.onClickAddItemBtn(null);
    Intent add = nextStarted();
    assertEquals(firstCategory().id, add.getIntExtra("jp.zenrarex.shp.category", -1));
    ItemDetailActivity detail = start(ItemDetailActivity.class, add);
    ((Spinner) detail.findViewById(R.id.categorySpinner)).setSelection(1);
    idle();
    ((TextView) detail.findViewById(R.id.itemNameEditText)).setText("Tea");
    click(detail, R.id.okBtn);

    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    // The detail screen's result is handed to the catalog by hand, as the result of the intent the
    // catalog sent.
    shadowOf((Activity) catalog).receiveResult(add, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
    idle();
    // Each tab's tag is its category id as a string, so the catalog has switched to the Drinks
    // tab.
    assertEquals(String.valueOf(drinks.id), catalog.getTabHost().getCurrentTabTag());
    assertEquals(List.of("Tea"), rows(catalog));
    assertEquals(List.of("Tea"), stored(drinks));
  }

  @Test
  public void rowTogglesShoppingStandingAndStockAndEachIsStored() {
    // Milk starts as neither on the shopping list nor standing, with stock level 0.
    item(firstCategory(), "Milk", false, 0);
    ActivityController<CatalogActivity> controller = open();
    CatalogActivity catalog = controller.get();

    clickView(row(catalog, 0, R.id.shoppingFlgBtn));
    // Reopening before reading the database makes sure the toggle was stored, and not only shown.
    reopen(controller);
    assertTrue(storedItem(firstCategory(), "Milk").shoppingFlag);
    assertTrue(((CheckBox) row(catalog, 0, R.id.shoppingFlgBtn)).isChecked());

    clickView(row(catalog, 0, R.id.standingFlgBtn));
    // Once Milk is standing at stock level 0, the shopping checkbox becomes disabled.
    assertFalse(row(catalog, 0, R.id.shoppingFlgBtn).isEnabled());
    reopen(controller);
    assertTrue(storedItem(firstCategory(), "Milk").stockManaged);

    ImageButton stock = (ImageButton) row(catalog, 0, R.id.stockStatusButton);
    assertEquals(View.VISIBLE, stock.getVisibility());
    // From level 0, one tap shows level 2 and re-enables the shopping checkbox. A second tap shows
    // level 1, and that is the value stored.
    clickView(stock);
    assertEquals(2, stock.getDrawable().getLevel());
    assertTrue(row(catalog, 0, R.id.shoppingFlgBtn).isEnabled());
    clickView(stock);
    assertEquals(1, stock.getDrawable().getLevel());
    reopen(controller);
    assertEquals(1, storedItem(firstCategory(), "Milk").stockLevel);
  }

  @Test
  public void memoDialogStoresPricePlaceExpiryAndMemo() {
    // The "text" memo type makes rows show the memo fields as text; the end of the test switches
    // to "icon".
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("memoTypeCatalog", "text").commit();
    item(firstCategory(), "Milk", false, 2);
    ActivityController<CatalogActivity> controller = open();
    CatalogActivity catalog = controller.get();

    clickView(row(catalog, 0, R.id.inputMemoBtn));
    AlertDialog memo = latestDialog();
    // Each enter opens a field's input dialog, types the value and confirms it, while the memo
    // dialog stays open.
    enter(memo, R.id.guidePriceInputBtn, R.id.guidePriceEditText, "1200");
    enter(memo, R.id.placeInputBtn, R.id.placeEditText, "Market");
    enter(memo, R.id.memo1InputBtn, R.id.memo1EditText, "low fat");
    clickView(memo.findViewById(R.id.expirationDateInputBtn));
    AlertDialog expiry = latestDialog();
    // The expiry dialog opens a date picker of its own. The OKs then close the dialogs from the
    // innermost outwards: picker, expiry, memo.
    clickView(expiry.findViewById(R.id.expirationDateInputBtn));
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(2030, Calendar.MARCH, 15);
    ok(picker);
    ok(expiry);
    ok(memo);

    // Place and memo show in the row straight after OK, while the price and date checks follow a
    // reopen.
    assertEquals("Market", text(row(catalog, 0, R.id.placeText)));
    assertEquals("low fat", text(row(catalog, 0, R.id.itemMemoText)));
    reopen(controller);
    // The row shows the price and the date in the locale's formats (en-US here).
    assertEquals("$ 1,200.00 3/15/30", text(row(catalog, 0, R.id.currencyText)) + " "
        + text(row(catalog, 0, R.id.guidePriceText)) + " " + text(row(catalog, 0, R.id.expirationDateText)));
    ShoppingItem milk = storedItem(firstCategory(), "Milk");
    // The typed "1200" is stored as a plain number; the grouping and decimals come only from the
    // row's display format.
    assertEquals("1200", milk.guidePrice.toPlainString());
    assertEquals("Market", milk.place.name);
    assertEquals("low fat", milk.memo);
    Calendar expires = Calendar.getInstance();
    expires.setTime(milk.expirationDate);
    assertEquals(15, expires.get(Calendar.DAY_OF_MONTH));

    PreferenceManager.getDefaultSharedPreferences(catalog).edit().putString("memoTypeCatalog", "icon").commit();
    reopen(controller);
    // In icon mode, a set place shows as a checked icon, and the memo dialog still shows the
    // stored price.
    assertTrue(((CheckBox) row(catalog, 0, R.id.placeIcon)).isChecked());
    clickView(row(catalog, 0, R.id.inputMemoBtn));
    assertEquals("1200", text(latestDialog().findViewById(R.id.guidePriceText)));
  }

  @Test
  public void longPressEditsOrDeletesAfterConfirming() {
    item(firstCategory(), "Milk", false, 2);
    item(firstCategory(), "Bread", false, 2);
    ActivityController<CatalogActivity> controller = open();
    CatalogActivity catalog = controller.get();

    list(catalog).getChildAt(0).performLongClick();
    // Entry 0 of the long-press menu is edit. It starts the detail screen from the tab's activity,
    // with the item in the intent.
    shadowOf(latestDialog()).clickOnItem(0);
    Intent edit = shadowOf(catalog.getCurrentActivity()).getNextStartedActivity();
    assertEquals(ItemDetailActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals("Milk", ((ShoppingItem) edit.getSerializableExtra("jp.zenrarex.shp.item")).name);

    list(catalog).getChildAt(0).performLongClick();
    // Entry 1 is delete, which asks for confirmation naming the item first.
    shadowOf(latestDialog()).clickOnItem(1);
    AlertDialog confirm = latestDialog();
    assertEquals(catalog.getString(R.string.msg_delete_item, "Milk"), shadowOf(confirm).getMessage().toString());
    ok(confirm);
    assertEquals(List.of("Bread"), rows(catalog));
    // The row disappears at once, but the check on stored items waits until the pause has stored
    // the deletion.
    controller.pause();
    assertEquals(List.of("Bread"), stored(firstCategory()));
    // Leaving the catalog commits the transaction its resume began.
    assertFalse(DatabaseHelper.getInstance(catalog).getWritableDatabase().inTransaction());
  }

  @Test
  public void sortPanelSortsRowsAndTabsAndKeepsTheChoice() {
    item(firstCategory(), "Milk", false, 2);
    item(firstCategory(), "Apple", false, 2);
    category("Drinks");
    ActivityController<CatalogActivity> controller = open();
    CatalogActivity catalog = controller.get();
    // Opens the sort panel, taps the name sort and the group sort once each, then hides the panel,
    // which applies the choice.
    catalog.onClickSortDispBtn(null);
    click(catalog, R.id.itemNameSortStatusBtn);
    click(catalog, R.id.groupCategorySortStatusBtn);
    catalog.onClickSortHideBtn(null);
    idle();

    // After the sort, Drinks comes first among the tabs and the items appear by name.
    assertEquals("Drinks", tab(catalog, 0));
    assertEquals(List.of("Apple", "Milk"), rows(catalog));
    // Pausing keeps the choice, so a new catalog shows the same button status and tab order.
    controller.pause();

    CatalogActivity again = open().get();
    assertEquals(1, ((UpNeutralDownButton) again.findViewById(R.id.itemNameSortStatusBtn)).getStatus());
    assertEquals("Drinks", tab(again, 0));
    // The items' category has moved to tab 1, behind Drinks.
    again.getTabHost().setCurrentTab(1);
    idle();
    assertEquals(List.of("Apple", "Milk"), rows(again));
  }

  @Test
  public void optionsMenuOpensTheBackupDialog() {
    shadowOf((Activity) open().get()).clickMenuItem(R.id.backupMenu);
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lastBackupTimeText));
  }

  @Test
  public void targetListButtonOpensTheShoppingList() {
    CatalogActivity catalog = open().get();
    catalog.onClickTargetListBtn(null);
    // follow asserts that the requested activity is the shopping list, then starts it.
    assertNotNull(follow(ShoppingListActivity.class));
  }
}
