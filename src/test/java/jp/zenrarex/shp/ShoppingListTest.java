/*
 * Robolectric tests of the tabbed shopping list, which shows the same items flat, grouped by
 * category and grouped by place. Each test stores items through the item manager and opens the
 * list. It reads the rows back from whichever list view the current tab holds, as group header and
 * item name texts in screen order. The tests cover checking items off, removing them, adding
 * middle-stock items, the temporary memo dialog, the sort panel, sharing and leaving for the
 * catalog. Each then checks both the rows shown and what storedItem finds in the store. The seq
 * counter fixes the store order, and the controller kept by seedAndOpen lets a test pause the
 * screen.
 */
package jp.zenrarex.shp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.ItemDetailActivity;
import jp.zenrarex.shp.activity.ShoppingListActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so every row of the list is laid out. */
@Config(qualifiers = "h1500dp")
public class ShoppingListTest extends AppTest {
  private static Place place(String name) {
    Place p = new Place();
    p.name = name;
    // One past the current place count, so places made in one test get rising sequences in
    // creation order.
    p.sortSeq = registry().getPlaceManager().count() + 1;
    registry().getPlaceManager().add(p);
    return p;
  }

  /**
   * Next sort sequence handed out by store; each test runs on a fresh instance, so it starts at 0.
   */
  private int seq;
  private ActivityController<ShoppingListActivity> controller;

  private static ShoppingItem item(String name, Category c, Place p, boolean onList, int stock) {
    ShoppingItem i = new ShoppingItem();
    i.name = name;
    i.category = c;
    // A null place falls back to the default place, which the place tab shows as "No place".
    i.place = p != null ? p : registry().getPlaceManager().getDefaultPlace();
    i.shoppingFlag = onList;
    // Stock is managed on every item built here, so the stock level decides whether an item shows
    // up on its own, as out-of-stock Bread does.
    i.stockManaged = true;
    i.stockLevel = stock;
    return i;
  }

  /** Stores the items, each after the ones before it. */
  private void store(ShoppingItem... items) {
    for (ShoppingItem i : items) {
      // Post-increment, so the items get 0, 1, 2 and so on in argument order.
      i.sortSeq = seq++;
      registry().getItemManager().markInserted(i);
      // Flushing per item writes each insert before the next is queued.
      registry().getItemManager().flush();
    }
  }

  /** Milk and Soap are on the list, Bread is out of stock, Rice and Eggs are at middle stock. */
  private ShoppingListActivity seedAndOpen() {
    Category food = category("Food"), home = category("Home");
    ShoppingItem milk = item("Milk", food, place("Shop A"), true, 2);
    ShoppingItem bread = item("Bread", food, null, false, 0);
    milk.guidePrice = new BigDecimal(300);
    milk.memo = "low fat";
    milk.tempItemMemo = "one bottle";
    bread.guidePrice = new BigDecimal(100);
    // Store order is Milk 0, Bread 1, Soap 2, Rice 3, Eggs 4. The flat tab shows Food's items
    // before Home's, hence Milk, Bread, Soap.
    store(milk, bread, item("Soap", home, place("Shop B"), true, 2),
        item("Rice", food, null, false, 1), item("Eggs", home, null, false, 1));
    // Built through a controller rather than start() so a test can pause it later.
    controller = Robolectric.buildActivity(ShoppingListActivity.class, new Intent()).setup();
    idle();
    return controller.get();
  }

  private static ShoppingItem storedItem(String name) {
    // Looks up by name in loadStockItems and returns null when no item matches.
    for (Object o : ItemSyncQueue.loadStockItems()) {
      if (((ShoppingItem) o).name.equals(name)) return (ShoppingItem) o;
    }
    return null;
  }

  private static void tab(ShoppingListActivity list, String tag) {
    list.getTabHost().setCurrentTabByTag(tag);
    idle();
  }

  private static ListView listView(ShoppingListActivity list) {
    Activity tab = list.getCurrentActivity();
    View flat = tab.findViewById(R.id.targetListView);
    // The flat tab uses a plain list and the grouped tabs an expandable one, which is a ListView
    // subclass, so one cast serves both.
    return (ListView) (flat != null ? flat : tab.findViewById(R.id.targetExpandableListView));
  }

  /** The rows as the user reads them: group headers and item names. */
  private static List<String> shown(ShoppingListActivity list) {
    ListView lv = listView(list);
    List<String> rows = new ArrayList<>();
    // Only laid-out children are read, which is why the class asks for a tall screen.
    for (int i = 0; i < lv.getChildCount(); i++) {
      TextView t = lv.getChildAt(i).findViewById(R.id.nameText);
      // Item rows carry nameText and group headers groupText, so a header reads like "Food(2)".
      if (t == null) t = lv.getChildAt(i).findViewById(R.id.groupText);
      rows.add(t.getText().toString());
    }
    return rows;
  }

  private static List<Boolean> checks(ShoppingListActivity list) {
    ListView lv = listView(list);
    List<Boolean> rows = new ArrayList<>();
    for (int i = 0; i < lv.getChildCount(); i++) {
      CheckBox c = lv.getChildAt(i).findViewById(R.id.completeBtn);
      // Headers have no check box, so the result holds item rows only, in screen order.
      if (c != null) rows.add(c.isChecked());
    }
    return rows;
  }

  /** Long-presses a row and picks the context menu entry with that title. */
  private static void pick(ShoppingListActivity list, int row, int title) {
    listView(list).getChildAt(row).performLongClick();
    idle();
    ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // Matches entries by their title text and clicks each entry with that title.
    for (int i = 0; i < menu.getCount(); i++) {
      if (menu.getItemAtPosition(i).toString().equals(list.getString(title))) {
        menu.performItemClick(menu.getChildAt(i), i, i);
      }
    }
    idle();
  }

  @Test
  public void showsTheListFlatByCategoryAndByPlaceAndRemembersTheTab() {
    ShoppingListActivity list = seedAndOpen();
    // Milk and Soap are on the list and Bread is out of stock, while Rice and Eggs at middle stock
    // stay off.
    assertEquals(asList("Milk", "Bread", "Soap"), shown(list));
    tab(list, "category");
    assertEquals(asList("Food(2)", "Milk", "Bread", "Home(1)", "Soap"), shown(list));
    click(list.getCurrentActivity(), R.id.groupExpandBtn);
    // Every group starts expanded, so the expand button collapses them all here.
    assertEquals(asList("Food(2)", "Home(1)"), shown(list));
    // Row 1 is now the Home header; clicking it opens that group alone.
    clickView(listView(list).getChildAt(1));
    assertEquals(asList("Food(2)", "Home(1)", "Soap"), shown(list));
    tab(list, "place");
    // The No place group comes first, then Shop A and Shop B.
    assertEquals(asList("No place(1)", "Bread", "Shop A(1)", "Milk", "Shop B(1)", "Soap"),
        shown(list));
    // A new list opens on the tab that was last shown.
    ShoppingListActivity again = start(ShoppingListActivity.class, new Intent());
    assertEquals("place", again.getTabHost().getCurrentTabTag());
  }

  @Test
  public void checksItemsOffAndRemovesTheCheckedOnes() {
    ShoppingListActivity list = seedAndOpen();
    click(list.getCurrentActivity(), R.id.allCheckBtn);
    // The all-check button toggles, first every row on, then every row off.
    assertEquals(asList(true, true, true), checks(list));
    click(list.getCurrentActivity(), R.id.allCheckBtn);
    assertEquals(asList(false, false, false), checks(list));
    tab(list, "category");
    // On a header, the context menu acts on the whole group: checking Food checks Milk and Bread.
    pick(list, 0, R.string.menu_check_on);
    assertEquals(asList(true, true, false), checks(list));
    pick(list, 0, R.string.menu_check_off);
    // Row 3 is the Home header, so Soap gets checked; Milk is then checked by its own box, leaving
    // only Bread unchecked.
    pick(list, 3, R.string.menu_check_on);
    listView(list).getChildAt(1).findViewById(R.id.completeBtn).performClick();
    assertEquals(asList(true, false, true), checks(list));

    list.onClickDeleteCompleteBtn(null);
    idle();
    // Removing the checked items drops Milk and Soap, and Home vanishes once its only item leaves.
    assertEquals(asList("Food(1)", "Bread"), shown(list));
    for (String gone : asList("Milk", "Soap")) {
      // Each removed item leaves the list with stock level 2 and its check cleared.
      assertFalse(storedItem(gone).shoppingFlag);
      assertEquals(2, storedItem(gone).stockLevel);
      assertFalse(storedItem(gone).checked);
    }
    // The trip's memo ends with the trip; the catalog's item memo stays.
    assertEquals("low fat", storedItem("Milk").memo);
    assertNull(storedItem("Milk").tempItemMemo);
    // Bread, still out of stock, keeps stock level 0.
    assertEquals(0, storedItem("Bread").stockLevel);
  }

  @Test
  public void groupChecksAreStoredWhenTheListIsLeft() {
    ShoppingListActivity list = seedAndOpen();
    tab(list, "category");
    pick(list, 0, R.string.menu_check_on);
    // Pausing alone stores the checks set through the group menu.
    controller.pause();
    assertTrue(storedItem("Milk").checked && storedItem("Bread").checked);
    assertFalse(storedItem("Soap").checked);
  }

  @Test
  public void groupRemoveTakesItsItemsOffEveryTab() {
    ShoppingListActivity list = seedAndOpen();
    tab(list, "category");
    pick(list, 0, R.string.menu_delete_from_shopping_list);
    // Bread is out of stock, so it stays on the list.
    assertEquals(asList("Food(1)", "Bread", "Home(1)", "Soap"), shown(list));
    tab(list, "flat");
    // The flat tab agrees, with Milk gone there too.
    assertEquals(asList("Bread", "Soap"), shown(list));
  }

  @Test
  public void optionsMenuOpensTheBackupDialog() {
    shadowOf((Activity) seedAndOpen()).clickMenuItem(R.id.backupMenu);
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lastBackupTimeText));
  }

  @Test
  public void longPressRemovesAnItemFromTheListOrEditsIt() {
    ShoppingListActivity list = seedAndOpen();
    pick(list, 0, R.string.menu_delete_from_shopping_list);
    // Row 0 of the flat tab is Milk.
    assertEquals(asList("Bread", "Soap"), shown(list));
    tab(list, "category");
    // Row 3 of the category tab is now Soap, under Home(1).
    pick(list, 3, R.string.menu_delete_from_shopping_list);
    list.onClickRefreshBtn(null);
    idle();
    // After the refresh the emptied Home group is gone.
    assertEquals(asList("Food(1)", "Bread"), shown(list));
    assertFalse(storedItem("Milk").shoppingFlag);
    assertFalse(storedItem("Soap").shoppingFlag);

    // Row 1 is Bread, and editing it opens the item screen with Bread's name filled in.
    pick(list, 1, R.string.menu_edit);
    ItemDetailActivity detail = follow(ItemDetailActivity.class);
    assertEquals("Bread", text(detail.findViewById(R.id.itemNameEditText)));
  }

  @Test
  public void addsPickedOrAllMiddleStockItemsToTheList() {
    ShoppingListActivity list = seedAndOpen();
    list.onClickAddStockMiddleBtn(null);
    idle();
    // The choice list is found as the parent of a row's text view; it holds Rice and Eggs, the two
    // middle-stock items.
    ListView choices = (ListView) latestDialog().findViewById(android.R.id.text1).getParent();
    assertEquals(2, choices.getCount());
    // Ticking the first choice, Rice, and confirming adds only Rice.
    choices.getChildAt(0).performClick();
    press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(storedItem("Rice").shoppingFlag);
    assertFalse(storedItem("Eggs").shoppingFlag);
    // Rice joins Food's items in store order, ahead of Home's Soap.
    assertEquals(asList("Milk", "Bread", "Rice", "Soap"), shown(list));

    list.onClickAddStockMiddleBtn(null);
    idle();
    // The neutral button adds the remaining one, Eggs, without it being ticked.
    press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
    assertTrue(storedItem("Eggs").shoppingFlag);
    assertEquals(asList("Milk", "Bread", "Rice", "Soap", "Eggs"), shown(list));
  }

  @Test
  public void tempMemoDialogStoresPricePlaceExpiryAndMemo() {
    // The text memo type is set before the list opens, so rows show place and memo as text.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("memoTypeShopping", "text").commit();
    ShoppingListActivity list = seedAndOpen();
    clickView(listView(list).getChildAt(0).findViewById(R.id.inputMemoBtn));
    AlertDialog memo = latestDialog();
    // Formatting and parsing back gives the date at the precision the dialog keeps, so the stored
    // date can be compared for equality.
    Date date = DateFormatUtil.parseDate(DateFormatUtil.formatDate(new Date(86400000L * 20000)));
    enter(memo, R.id.guidePriceInputBtn, R.id.guidePriceEditText, "250");
    enter(memo, R.id.placeInputBtn, R.id.placeEditText, "Market");
    enter(memo, R.id.expirationDateInputBtn, R.id.expirationDateEditText, DateFormatUtil.formatDate(date));
    enter(memo, R.id.memo1InputBtn, R.id.memo1EditText, "two packs");
    press(memo, DialogInterface.BUTTON_POSITIVE);
    View row = listView(list).getChildAt(0);
    assertEquals("Market", text(row.findViewById(R.id.placeText)));
    assertEquals("two packs", text(row.findViewById(R.id.tempItemMemoText)));

    // Switches to icons and then to the category tab, whose row 2 is Bread under Food(2).
    PreferenceManager.getDefaultSharedPreferences(list).edit().putString("memoTypeShopping", "icon").commit();
    tab(list, "category");
    clickView(listView(list).getChildAt(2).findViewById(R.id.inputMemoBtn));
    memo = latestDialog();
    enter(memo, R.id.memo1InputBtn, R.id.memo1EditText, "fresh");
    // Typed text that is no date is stored as no date.
    enter(memo, R.id.expirationDateInputBtn, R.id.expirationDateEditText, "soon");
    press(memo, DialogInterface.BUTTON_POSITIVE);
    // In icon mode, a filled temporary memo shows as a checked icon.
    assertTrue(((CheckBox) listView(list).getChildAt(2).findViewById(R.id.tempItemMemoIcon)).isChecked());

    list.onClickRefreshBtn(null);
    ShoppingItem milk = storedItem("Milk");
    assertEquals(new BigDecimal(250), milk.guidePrice);
    assertEquals("Market", milk.place.name);
    assertEquals(date, milk.expirationDate);
    // Milk's price, new place, date and memo all reached the store, and Bread's memo did too.
    assertEquals("two packs", milk.tempItemMemo);
    assertEquals("fresh", storedItem("Bread").tempItemMemo);
    assertNull(storedItem("Bread").expirationDate);
  }

  @Test
  public void sortsGroupsAndTheirItemsAndRefreshReapplies() {
    ShoppingListActivity list = seedAndOpen();
    tab(list, "category");
    list.onClickSortDispBtn(null);
    idle();
    // Two clicks on the category group sort put Home before Food, and one click on the check sort
    // orders the items by their check.
    click(list, R.id.groupCategorySortStatusBtn);
    click(list, R.id.groupCategorySortStatusBtn);
    click(list, R.id.checkSortStatusBtn);
    list.onClickSortHideBtn(null);
    idle();
    assertEquals(asList("Home(1)", "Soap", "Food(2)", "Milk", "Bread"), shown(list));
    // Row 3 is Milk; once it is checked and the list refreshed, it moves below unchecked Bread, so
    // refresh applies the check sort again.
    listView(list).getChildAt(3).findViewById(R.id.completeBtn).performClick();
    list.onClickRefreshBtn(null);
    idle();
    assertEquals(asList("Home(1)", "Soap", "Food(2)", "Bread", "Milk"), shown(list));

    tab(list, "place");
    list.onClickSortDispBtn(null);
    // One click on the place group sort puts the No place group last, after Shop A and Shop B.
    click(list, R.id.groupPlaceSortStatusBtn);
    list.onClickSortHideBtn(null);
    idle();
    assertEquals(asList("Shop A(1)", "Milk", "Shop B(1)", "Soap", "No place(1)", "Bread"),
        shown(list));
  }

  @Test
  public void sharesTheListAsTextOneItemPerLine() {
    ShoppingListActivity list = seedAndOpen();
    list.onClickShareBtn(null);
    Intent share = nextStarted();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    // Lines follow the flat tab's order and are joined by newlines, with none at the end.
    assertEquals("Milk\nBread\nSoap", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void editCatalogButtonOpensTheCatalog() {
    ShoppingListActivity list = seedAndOpen();
    list.onClickEditCatalogBtn(null);
    Intent catalog = nextStarted();
    assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
    assertNotNull(start(CatalogActivity.class, catalog));
    // Result code 2 coming back from the catalog finishes the list.
    shadowOf((Activity) list).receiveResult(catalog, 2, null);
    assertTrue(list.isFinishing());
  }

  @Test
  public void eachSortButtonSortsByItsOwnKeyUpAndDown() {
    Category c = category("All");
    // Places are made out of name order, so their sequences run P2, P1, P3, P4 while their names
    // run P1 to P4.
    Place p2 = place("P2"), p1 = place("P1"), p3 = place("P3"), p4 = place("P4");
    Object[][] rows = { // name, place, stock, price, memo, expiry day, temp memo
      {"A", p4, 2, 4, "m2", 2, "t3"}, {"C", p3, 0, 1, "m3", 4, "t2"},
      {"B", p1, 0, 2, "m1", 1, "t1"}, {"D", p2, 2, 3, "m4", 3, "t4"}};
    // Store order is A, C, B, D, all in one category and all on the list.
    for (Object[] r : rows) {
      ShoppingItem i = item((String) r[0], c, (Place) r[1], true, (Integer) r[2]);
      i.guidePrice = new BigDecimal((Integer) r[3]);
      i.memo = (String) r[4];
      // Expiry is the given whole number of days after the epoch.
      i.expirationDate = new Date(86400000L * (Integer) r[5]);
      i.tempItemMemo = (String) r[6];
      store(i);
    }
    ShoppingListActivity list = start(ShoppingListActivity.class, new Intent());
    // Flat rows follow store order here, so row 1 on the next line is C.
    click(list.getCurrentActivity(), R.id.allCheckBtn);
    listView(list).getChildAt(1).findViewById(R.id.completeBtn).performClick(); // C stays unchecked
    // Each order differs from the one any other comparator would give on these items.
    Object[][] cases = {
      {R.id.itemNameSortStatusBtn, "ABCD", "DCBA"}, {R.id.checkSortStatusBtn, "CABD", "ABDC"},
      {R.id.stockSortStatusBtn, "CBAD", "ADCB"}, {R.id.priceSortStatusBtn, "CBDA", "ADBC"},
      {R.id.memoSortStatusBtn, "BACD", "DCAB"}, {R.id.placeSortStatusBtn, "BDCA", "ACDB"},
      {R.id.expirationDateSortStatusBtn, "BADC", "CDAB"}, {R.id.tempMemoSortStatusBtn, "BCAD", "DACB"}};
    // Each key's first click sorts up and the second down. Ties keep store order both ways: stock
    // up is C, B (0) then A, D (2), and stock down is A, D then C, B.
    for (Object[] k : cases) {
      for (int dir = 1; dir <= 2; dir++) {
        click(list, (Integer) k[0]);
        list.onClickSortHideBtn(null);
        idle();
        // The place key compares names: up gives B, D, C, A for P1 to P4, not D, B, C, A as the
        // place sequences would.
        assertEquals(k[dir], String.join("", shown(list)));
      }
    }
  }
}
