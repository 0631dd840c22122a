/*
 * Robolectric tests that drive the item detail screen through its widgets and then read the stored
 * items back to check what was saved. Each test seeds categories and items through the base test's
 * helpers. It then starts the screen with an intent carrying a category id, an item to edit or
 * shared text, and asserts the result code, the result category and the stored order. The last
 * test skips the screen and calls the item manager directly, checking how sort sequences shift on
 * insert, move and delete.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.*;
import java.util.*;
import jp.zenrarex.shp.activity.ItemDetailActivity;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.model.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ItemDetailTest extends AppTest {
  /**
   * Sets the field's text and then runs idle(), so the screen has reacted to the change before the
   * next assertion, for example by enabling or disabling OK.
   */
  private static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
    idle();
  }

  /**
   * Reads the category id the screen put in its result intent; -1 comes back when the extra is
   * missing.
   */
  private static int resultCategory(Activity a) {
    return shadowOf(a).getResultIntent().getIntExtra("jp.zenrarex.shp.category", -1);
  }

  @Test
  public void newItemWithEveryFieldIsStoredAfterTheChosenItem() {
    Category drinks = category("Drinks");
    item(drinks, "Cola", false, 2);
    item(drinks, "Juice", false, 2);
    item(drinks, "Soda", false, 2);
    // The category extra makes this a new item in Drinks. OK stays disabled while the name is
    // empty and follows each edit of it.
    ItemDetailActivity detail =
        start(ItemDetailActivity.class, new Intent().putExtra("jp.zenrarex.shp.category", drinks.id));
    assertFalse(detail.findViewById(R.id.okBtn).isEnabled());
    type(detail, R.id.itemNameEditText, "Tea");
    assertTrue(detail.findViewById(R.id.okBtn).isEnabled());
    type(detail, R.id.itemNameEditText, "");
    assertFalse(detail.findViewById(R.id.okBtn).isEnabled());

    type(detail, R.id.itemNameEditText, "Tea");
    // The standing box is stored as stockManaged and the middle stock button as stock level 1, as
    // the assertions at the end check.
    click(detail, R.id.standingFlgCheckBox);
    click(detail, R.id.stockStatusRadioBtn_middle);
    click(detail, R.id.shoppingFlgCheckBox);
    // With "after" and spinner position 1, the new item follows the second existing item, Juice,
    // so the order becomes Cola, Juice, Tea, Soda.
    click(detail, R.id.sortSeqRadioBtn_after);
    ((Spinner) detail.findViewById(R.id.sortSeqSpinner)).setSelection(1);
    type(detail, R.id.guidePriceEditText, "150");
    type(detail, R.id.placeEditText, "Corner shop");
    type(detail, R.id.itemMemoEditText, "green");
    // The date button is called with a null view, and the picker it shows is the latest dialog;
    // confirming it sets the expiry date whose month is checked at the end.
    detail.onClickExpirationDateInputBtn(null);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(2031, Calendar.JULY, 4);
    ok(picker);
    click(detail, R.id.okBtn);

    assertTrue(detail.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    assertEquals(drinks.id, resultCategory(detail));
    assertEquals(List.of("Cola", "Juice", "Tea", "Soda"), stored(drinks));
    ShoppingItem tea = storedItem(drinks, "Tea");
    assertTrue(tea.stockManaged);
    assertTrue(tea.shoppingFlag);
    assertEquals(1, tea.stockLevel);
    assertEquals("150", tea.guidePrice.toPlainString());
    assertEquals("green", tea.memo);
    // The typed place name becomes a Place of its own, and the item points at that record.
    assertEquals(tea.place.id, registry().getPlaceManager().getPlaceByName("Corner shop").id);
    Calendar expires = Calendar.getInstance();
    expires.setTime(tea.expirationDate);
    assertEquals(Calendar.JULY, expires.get(Calendar.MONTH));
  }

  @Test
  public void editMovesTheItemToTheHeadOfAnotherCategoryAndCancelDiscards() {
    Category drinks = category("Drinks");
    item(firstCategory(), "Bread", false, 2);
    item(firstCategory(), "Milk", false, 2);
    item(drinks, "Cola", false, 2);
    // The same intent serves both runs; since cancelling saves nothing, the second run edits the
    // very same Bread.
    Intent edit = new Intent().putExtra("jp.zenrarex.shp.item", storedItem(firstCategory(), "Bread"));

    ItemDetailActivity cancelled = start(ItemDetailActivity.class, edit);
    type(cancelled, R.id.itemNameEditText, "Rye bread");
    cancelled.onClickCancelBtn(null);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    assertEquals(List.of("Bread", "Milk"), stored(firstCategory()));

    ItemDetailActivity detail = start(ItemDetailActivity.class, edit);
    RadioGroup position = detail.findViewById(R.id.sortSeqRadioGroup);
    // An edited item starts on the "current" position choice.
    assertEquals(R.id.sortSeqRadioBtn_current, position.getCheckedRadioButtonId());
    assertEquals("Bread", text(detail.findViewById(R.id.itemNameEditText)));
    ((Spinner) detail.findViewById(R.id.categorySpinner)).setSelection(1);
    idle();
    // Choosing a different category switches the position choice from current to tail.
    assertEquals(R.id.sortSeqRadioBtn_tail, position.getCheckedRadioButtonId());
    click(detail, R.id.sortSeqRadioBtn_head);
    type(detail, R.id.itemNameEditText, "Rye bread");
    // Head puts the renamed item first in Drinks, and the result carries Drinks' id rather than
    // the old category's.
    click(detail, R.id.okBtn);

    assertEquals(drinks.id, resultCategory(detail));
    assertEquals(List.of("Milk"), stored(firstCategory()));
    // Bread leaving closes the gap, so Milk moves up to sequence 0.
    assertEquals(0, storedItem(firstCategory(), "Milk").sortSeq);
    assertEquals(List.of("Rye bread", "Cola"), stored(drinks));
  }

  @Test
  public void sharedTextBecomesTheNameOfANewItem() {
    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .setPackage(RuntimeEnvironment.getApplication().getPackageName())
        .putExtra(Intent.EXTRA_TEXT, "Coffee");
    // Checks that the manifest routes a plain-text send aimed at this package to the item screen,
    // before starting the screen with that intent.
    assertEquals(ItemDetailActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(share, 0).activityInfo.name);
    ItemDetailActivity detail = start(ItemDetailActivity.class, share);
    assertEquals("Coffee", text(detail.findViewById(R.id.itemNameEditText)));
    assertTrue(detail.findViewById(R.id.okBtn).isEnabled());
    click(detail, R.id.okBtn);
    // With no category extra, the new item goes into the first category.
    assertEquals(List.of("Coffee"), stored(firstCategory()));
    // A new item starts at high stock, so it is not put on the shopping list.
    assertEquals(2, storedItem(firstCategory(), "Coffee").stockLevel);
    assertTrue(ItemSyncQueue.loadPendingItems().isEmpty());
    // Nothing behind a shared item ends a transaction: the item screen commits its own.
    assertFalse(DatabaseHelper.getInstance(detail).getWritableDatabase().inTransaction());
  }

  @Test
  public void afterIsOfferedOnlyForACategoryWithItems() {
    // Drinks gets one item, Cola, so "after" has something to follow there, while the first
    // category stays empty.
    category("Drinks", "Cola");
    ItemDetailActivity detail = start(ItemDetailActivity.class,
        new Intent().putExtra("jp.zenrarex.shp.category", firstCategory().id));
    RadioGroup position = detail.findViewById(R.id.sortSeqRadioGroup);
    Spinner category = detail.findViewById(R.id.categorySpinner);
    // The first category has no items, so "after" is disabled.
    assertFalse(detail.findViewById(R.id.sortSeqRadioBtn_after).isEnabled());
    category.setSelection(1);
    idle();
    assertTrue(detail.findViewById(R.id.sortSeqRadioBtn_after).isEnabled());
    click(detail, R.id.sortSeqRadioBtn_after);
    category.setSelection(0);
    idle();
    // Going back to a category with no items drops the "after" choice and falls back to tail.
    assertEquals(R.id.sortSeqRadioBtn_tail, position.getCheckedRadioButtonId());
    type(detail, R.id.itemNameEditText, "Tea");
    click(detail, R.id.okBtn);
    assertEquals(List.of("Tea"), stored(firstCategory()));
  }

  @Test
  public void optionsMenuOpensTheBackupDialog() {
    ItemDetailActivity detail = start(ItemDetailActivity.class,
        new Intent().putExtra("jp.zenrarex.shp.category", firstCategory().id));
    shadowOf(detail).clickMenuItem(R.id.backupMenu);
    // The backup dialog is recognised by its last-backup-time text view.
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lastBackupTimeText));
  }

  /** The shifts under the position choices and delete: insert at the head, move down, move up, delete. */
  @Test
  public void sortSeqShiftsOnInsertAtHeadMovesAndDeleteWithinACategory() {
    Category food = firstCategory();
    item(food, "B", false, 2);
    item(food, "C", false, 2);
    ShoppingItem a = new ShoppingItem();
    a.category = food;
    a.name = "A";
    a.place = registry().getPlaceManager().getDefaultPlace();
    // A sort sequence of -1 inserts at the head, and B and C shift down one place each.
    a.sortSeq = -1;
    registry().getItemManager().markInserted(a);
    registry().getItemManager().flush();
    assertEquals(List.of("A", "B", "C"), stored(food));
    // Moving down: A takes C's sequence 2, and B and C move up, giving B, C, A.
    moveAfter(food, "A", "C");
    assertEquals(List.of("B", "C", "A"), stored(food));
    // Moving up: A takes B's sequence 0, yet the stored order reads B, A, C and C keeps sequence
    // 2.
    moveAfter(food, "A", "B");
    assertEquals(List.of("B", "A", "C"), stored(food));
    assertEquals(2, storedItem(food, "C").sortSeq);
    // Deleting B closes its gap, so C moves from 2 to 1.
    registry().getItemManager().markDeleted(storedItem(food, "B"));
    registry().getItemManager().flush();
    assertEquals(List.of("A", "C"), stored(food));
    assertEquals(1, storedItem(food, "C").sortSeq);
  }

  /**
   * Moves an item by giving it the target item's current sequence and leaving the shifting of the
   * others to the item manager on flush.
   */
  private static void moveAfter(Category c, String name, String after) {
    ShoppingItem moved = storedItem(c, name);
    moved.sortSeq = storedItem(c, after).sortSeq;
    registry().getItemManager().markUpdated(moved);
    registry().getItemManager().flush();
  }
}
