/*
 * Drives the category list screen, checking rows and adding, editing, deleting, merging and
 * sorting categories. Each test then compares what the list shows (shown) with what the database
 * holds (stored, items). Names are joined with commas into one string, so a single assertion
 * checks both content and order. The list starts with the category a fresh database has, shown as
 * "No category", followed by the ones a test adds in the order it adds them.
 */
package jp.zenrarex.shp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jp.zenrarex.shp.activity.CategoryListActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Category;
import org.junit.Test;
import org.robolectric.Robolectric;

@SuppressWarnings("unchecked")
public class CategoryListTest extends AppTest {
  private CategoryListActivity activity;

  private static String names(List<?> models) {
    StringBuilder names = new StringBuilder();
    // Adds a comma only before the second and later names, so an empty list gives "".
    for (Object m : models) names.append(names.length() > 0 ? "," : "").append(((BaseModel) m).name);
    return names.toString();
  }

  /** The category names in the database, in their stored order. */
  private static String stored() {
    // Reloads the cache so the names come from the database, then sorts them by sortSeq and id.
    registry().getCategoryManager().reload();
    List<Category> list = new ArrayList<Category>(
        registry().getCategoryManager().getCategories());
    Collections.sort(list);
    return names(list);
  }

  private static String items(Category c) {
    List<BaseModel> list = new ArrayList<BaseModel>(ItemSyncQueue.loadItemsByCategory(c.id));
    Collections.sort(list);
    return names(list);
  }

  private ListView list() {
    return activity.findViewById(R.id.categoryListView);
  }

  private String shown() {
    List<Object> rows = new ArrayList<Object>();
    // Reads the adapter's items, so every row counts, even ones that have no view.
    for (int i = 0; i < list().getCount(); i++) rows.add(list().getItemAtPosition(i));
    return names(rows);
  }

  private CheckBox checkBox(int row) {
    // Needs a row that has a view, which holds for the few rows used here.
    return list().getChildAt(row).findViewById(R.id.checkBtn);
  }

  private void check(int... rows) {
    // Each click toggles a checkbox, so checking a checked row unchecks it. A single idle follows
    // all the clicks.
    for (int row : rows) checkBox(row).performClick();
    idle();
  }

  /** Fills the open dialog: a name (or null), a radio button of the group. */
  private static AlertDialog fill(String name, int group, int radio) {
    // A null name or a radio of 0 leaves that field as the dialog opened it, as the merge test
    // does with fill("Food", 0, 0).
    if (name != null) ((EditText) latestDialog().findViewById(R.id.categoryNameEditText)).setText(name);
    if (radio != 0) ((RadioGroup) latestDialog().findViewById(group)).check(radio);
    return latestDialog();
  }

  /** Long-presses a row and picks the context menu entry (0 Edit, 1 Delete). */
  private AlertDialog longPress(int row, int entry) {
    list().getChildAt(row).performLongClick();
    idle();
    // The long press opens a dialog listing the menu entries, and clicking an entry of its list
    // picks it.
    shadowOf(latestDialog().getListView()).performItemClick(entry);
    idle();
    return latestDialog();
  }

  private void open(String... categories) {
    // Categories are stored before the screen starts, so its first load lists them.
    for (String name : categories) category(name);
    activity = start(CategoryListActivity.class, new Intent());
  }

  @Test
  public void listsCategoriesAndEnablesButtonsByCheckCount() {
    open("Fruit", "Drinks");
    assertEquals("No category,Fruit,Drinks", shown());
    View edit = activity.findViewById(R.id.editCategoryBtn);
    View merge = activity.findViewById(R.id.mergeCategoryBtn);
    View delete = activity.findViewById(R.id.deleteCategoryBtn);
    assertFalse(edit.isEnabled() || merge.isEnabled() || delete.isEnabled());
    // One checked row enables edit and delete, but merge needs two. Unchecking both disables all
    // three again.
    check(1);
    assertTrue(edit.isEnabled() && delete.isEnabled() && !merge.isEnabled());
    check(2);
    assertTrue(merge.isEnabled());
    check(1, 2);
    assertFalse(edit.isEnabled() || merge.isEnabled() || delete.isEnabled());
    // The select-all checkbox is the second child of the list's parent. It checks every row, row 0
    // included, and enables all three buttons.
    CheckBox all = (CheckBox) ((ViewGroup) list().getParent()).getChildAt(1);
    clickView(all);
    assertTrue(edit.isEnabled() && merge.isEnabled() && delete.isEnabled() && checkBox(0).isChecked());
    clickView(all);
    assertFalse(edit.isEnabled() || merge.isEnabled() || delete.isEnabled() || checkBox(0).isChecked());
  }

  @Test
  public void addsACategoryWithANameAtHeadTailOrAfterACategory() {
    open("Fruit");
    activity.onClickAddCategoryBtn(null);
    AlertDialog add = latestDialog();
    EditText name = add.findViewById(R.id.categoryNameEditText);
    name.requestFocus();
    // OK stays disabled while the name is empty, and is enabled or disabled again as the text
    // changes.
    assertFalse(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    name.setText("Fish");
    assertTrue(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    name.setText("");
    assertFalse(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    activity.onClickCategoryNameSpeakBtn(null);
    // The speak button starts speech recognition. The first result of the returned list fills the
    // name field.
    Intent speech = nextStarted();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
    shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent()
        .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Drinks"))));
    assertEquals("Drinks", name.getText().toString());
    ok(add);
    // With no position chosen, the new category goes to the tail.
    assertEquals("No category,Fruit,Drinks", shown());

    activity.onClickAddCategoryBtn(null);
    ok(fill("Fish", R.id.sortSeqRadioGroup, R.id.sortSeqRadioBtn_head));
    assertEquals("Fish,No category,Fruit,Drinks", shown());

    activity.onClickAddCategoryBtn(null);
    // Choosing "after" enables the spinner. Index 2 is Fruit, the third shown row, so Meat is
    // stored right behind Fruit.
    Spinner after = fill("Meat", R.id.sortSeqRadioGroup, R.id.sortSeqRadioBtn_after).findViewById(R.id.sortSeqSpinner);
    assertTrue(after.isEnabled());
    after.setSelection(2);
    assertEquals("Fruit", after.getSelectedItem().toString());
    ok(latestDialog());
    assertEquals("Fish,No category,Fruit,Meat,Drinks", stored());
  }

  @Test
  public void editsANameAndPositionByButtonOrLongPress() {
    open("Fruit", "Drinks");
    check(2);
    // Row 2 is Drinks, so the edit dialog opens with that name, renamed Tea and moved to the head.
    // The checks are then cleared and edit is disabled.
    activity.onClickEditCategoryBtn(null);
    assertEquals("Drinks", text(latestDialog().findViewById(R.id.categoryNameEditText)));
    ok(fill("Tea", R.id.sortSeqRadioGroup, R.id.sortSeqRadioBtn_head));
    assertEquals("Tea,No category,Fruit", shown());
    assertFalse(activity.findViewById(R.id.editCategoryBtn).isEnabled());

    AlertDialog edit = longPress(0, 0);
    assertEquals("Tea", text(edit.findViewById(R.id.categoryNameEditText)));
    fill(null, R.id.sortSeqRadioGroup, R.id.sortSeqRadioBtn_after);
    ((Spinner) edit.findViewById(R.id.sortSeqSpinner)).setSelection(2);
    ok(edit);
    assertEquals("No category,Fruit,Tea", stored());
  }

  @Test
  public void deletesCategoriesWithTheirItemsAfterConfirming() {
    Category fruit = category("Fruit", "apple", "pear");
    Category drinks = category("Drinks", "tea");
    Category fish = category("Fish", "tuna");
    open();
    // Rows 1 and 3 are Fruit and Fish. The confirmation names them, and OK deletes their items as
    // well, while Drinks keeps tea.
    check(1, 3);
    activity.onClickDeleteCategoryBtn(null);
    assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Fish"));
    ok(latestDialog());
    assertEquals("No category,Drinks", shown());
    assertEquals("", items(fruit) + items(fish));
    assertEquals("tea", items(drinks));
    // The stored positions close up behind each deleted category.
    registry().getCategoryManager().reload();
    // The difference of 1 shows that no gap is left between the first row and Drinks.
    assertEquals(1, registry().getCategoryManager().getById(drinks.id).sortSeq
        - registry().getCategoryManager().getById(((Category) list().getItemAtPosition(0)).id).sortSeq);

    // Entry 1 of the long-press menu deletes Drinks, also with its items.
    ok(longPress(1, 1));
    assertEquals("No category", stored());
    assertEquals("", items(drinks));
  }

  @Test
  public void deletingTheLastCheckedRowLeavesTheButtonsDisabled() {
    open("Fruit", "Drinks");
    check(2);
    activity.onClickDeleteCategoryBtn(null);
    ok(latestDialog());
    assertFalse(activity.findViewById(R.id.editCategoryBtn).isEnabled());
  }

  @Test
  public void checksStillEnableTheButtonsAfterTheScreenIsRecreated() {
    category("Fruit");
    // recreate rebuilds the screen before any check, and checking a row must still enable the
    // buttons.
    activity = Robolectric.buildActivity(CategoryListActivity.class, new Intent()).setup().recreate().get();
    idle();
    check(1);
    assertTrue(activity.findViewById(R.id.editCategoryBtn).isEnabled());
  }

  @Test
  public void mergesCategoriesIntoANewOrAnExistingCategory() {
    category("Fruit", "apple", "pear");
    category("Drinks", "tea");
    category("Fish", "tuna");
    open();
    check(1, 2);
    activity.onClickMergeCategoryBtn(null);
    // Fruit and Drinks merge into a new Food that holds all their items, and the merged categories
    // disappear from the list.
    ok(fill("Food", 0, 0));
    assertEquals("No category,Fish,Food", shown());
    Category food = (Category) list().getItemAtPosition(2);
    assertEquals("apple,pear,tea", items(food));

    check(1, 2);
    activity.onClickMergeCategoryBtn(null);
    // Merging into an existing category uses the spinner; index 1 is Food, which receives Fish's
    // tuna.
    fill(null, R.id.mergedCategoryRadioGroup, R.id.mergedCategoryRadioBtn_exist);
    Spinner target = latestDialog().findViewById(R.id.categorySpinner);
    target.setSelection(1);
    assertEquals("Food", target.getSelectedItem().toString());
    ok(latestDialog());
    assertEquals("No category,Food", stored());
    assertEquals("apple,pear,tea,tuna", items(food));
  }

  @Test
  public void sortsTheListByName() {
    open("Fruit", "Drinks");
    activity.onClickSortDispBtn(null);
    // The first tap sorts by name, and a second tap brings back the stored order.
    click(activity, R.id.categoryNameSortStatusBtn);
    activity.onClickSortHideBtn(null);
    assertEquals("Drinks,Fruit,No category", shown());
    activity.onClickSortDispBtn(null);
    click(activity, R.id.categoryNameSortStatusBtn);
    activity.onClickSortHideBtn(null);
    assertEquals("No category,Fruit,Drinks", shown());
  }
}
