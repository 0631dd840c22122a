/*
 * Runs the category list screen: it loads categories into a checkable list, lets the user add,
 * edit, merge and delete them through dialogs, and re-sorts the list by a persisted sort type.
 * onResume reloads the category store, opens a database transaction and restores the sort button
 * from preferences, and onPause ends that transaction and saves the sort type, so the two must
 * stay paired. The add, edit and merge dialogs share the categoryNameEdit and tailSortSeq fields
 * with onActivityResult and applyDialogInput. A result code of 2, whether returned by a child or
 * set by the exit menu, finishes this screen and passes 2 on to its caller.
 */
package jp.zenrarex.shp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.adapter.CategoryListAdapter;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.ComparatorFactory;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.SortedItemSet;
import jp.zenrarex.shp.dialog.SpeechIntents;
import jp.zenrarex.shp.dialog.UiHandler;
import jp.zenrarex.shp.dialog.WidgetUpdateAlarm;
import jp.zenrarex.shp.view.UpNeutralDownButton;

/**
 * 分類一覧のアクティビティです。
 */
public class CategoryListActivity extends Activity
{

    /**
     * カテゴリのリスト
     */
    ArrayList categories;

    /**
     * カテゴリリストのアダプタ
     */
    CategoryListAdapter categoryAdapter;

    /**
     * 分類リストのビュー
     */
    ListView categoryListView;

    /**
     * リストの現在のソート種別
     */
    int sortType;

    /**
     * 分類名の編集ビュー
     */
    EditText categoryNameEdit;

    /**
     * 末尾のsort_seq（分類の件数 - 1）です。
     */
    int tailSortSeq;

    /**
     * 編集中の分類のsort_seq
     */
    int currentSortSeq;

    /**
     * Category store opened in onCreate; onResume reloads it, and setupSortSpinner reads its count
     * and category list.
     */
    CategoryCache categoryStore;

    /**
     * Item store taken from the same registry as categoryStore in onCreate.
     */
    ItemSyncQueue itemStore;

    /**
     * The sort button whose state is currently active; onCreate sets it to the category-name
     * button, and onResume or a click may replace it, always setting the previous one back to
     * status 0 first.
     */
    UpNeutralDownButton sortStatusButton;

    /**
     * ソートビューの表示と非表示を切り替えるクラスです。
     */
    ViewSwitcher sortSwitcher;

    /**
     * ソートビューを隠す時のアニメーションです。
     */
    Animation sortHideInAnimation;

    /**
     * Played by the view leaving the switcher when the sort view is hidden (the slide_out_up
     * animation).
     */
    Animation sortHideOutAnimation;

    /**
     * ソートビューを出す時のアニメーションです。
     */
    Animation sortShowInAnimation;

    /**
     * Set in onCreate to the same object as sortHideInAnimation, so the outgoing view uses the
     * "none" animation when the sort view is shown.
     */
    Animation sortShowOutAnimation;

    /**
     * The edit, merge and delete buttons start disabled in onCreate because nothing is checked
     * yet.
     */
    ImageButton editCategoryButton;

    /**
     * Opens the merge dialog for the checked categories.
     */
    ImageButton mergeCategoryButton;

    /**
     * Opens the delete confirmation for all checked categories.
     */
    ImageButton deleteCategoryButton;

    /**
     * checkMode is true when the set comes from the checked items (delete button) and false when
     * it is a one-element set built from a long-pressed row; it is passed on unchanged to the
     * delete listener.
     */
    private Dialog createDeleteDialog(TreeSet selectedCategories,
            boolean checkMode)
    {
        StringBuilder categoryDel = new StringBuilder(getResources()
                .getString(R.string.msg_delete_category));
        // Each selected name goes on its own line under the message, for example a prompt followed
        // by "Fruit" and "Meat" on two lines.
        String lineSeparator = System.getProperty("line.separator");
        Iterator it = selectedCategories.iterator();
        while (it.hasNext()) {
            categoryDel.append(lineSeparator);
            Category target = (Category) it.next();
            categoryDel.append(target.name);
        }

        Dialog dialog = new AlertDialog.Builder(CategoryListActivity.this)
                .setTitle(R.string.title_category_delete).setIcon(
                        android.R.drawable.ic_dialog_alert)
                .setMessage(categoryDel).setPositiveButton(
                        R.string.label_import_stock_middle_ok,
                        new DeleteCategoriesClickListener(this,
                                selectedCategories, checkMode)).setNegativeButton(
                        R.string.label_import_stock_middle_cancel,
                        new DismissOnCancelClickListener(this)).create();

        dialog.setOwnerActivity(this);

        return dialog;
    }

    /**
     * Builds, but does not show, the edit dialog for one category, pre-filled with its name and
     * sort position; checkMode is handed to the OK listener just as in createDeleteDialog.
     */
    private Dialog createEditDialog(Category target, boolean checkMode)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View categoryAddDialog = inflater.inflate(R.layout.category_add_dialog,
                null);
        // Stored in the field rather than a local so that a speech result in onActivityResult is
        // written into this dialog's name field.
        categoryNameEdit = (EditText) categoryAddDialog
                .findViewById(R.id.categoryNameEditText);
        RadioGroup sortSeqRadioGroup = (RadioGroup) categoryAddDialog
                .findViewById(R.id.sortSeqRadioGroup);
        RadioButton selectAfterCategorySortSeqBtn = (RadioButton) sortSeqRadioGroup
                .findViewById(R.id.sortSeqRadioBtn_after);
        Spinner sortSeqSpinner = (Spinner) sortSeqRadioGroup
                .findViewById(R.id.sortSeqSpinner);

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
                R.string.title_category_edit).setView(categoryAddDialog)
                .setPositiveButton(R.string.label_import_stock_middle_ok,
                        new CategoryEditListener(this, target,
                                categoryNameEdit, sortSeqRadioGroup,
                                sortSeqSpinner, checkMode)).setNegativeButton(
                        R.string.label_import_stock_middle_cancel,
                        new CategoryEditCancelListener(this)).create();

        // 分類名を指定する
        categoryNameEdit.setText(target.name);
        // 分類のスピナを設定する
        setupSortSpinner(target.sortSeq, selectAfterCategorySortSeqBtn, sortSeqSpinner);
        // 現在の分類のsort_seqを保持
        currentSortSeq = target.sortSeq;

        // 現在表示中を選択する
        sortSeqRadioGroup.check(R.id.sortSeqRadioBtn_current);

        // イベントリスナを設定する
        categoryNameEdit.setOnFocusChangeListener(new CategoryEditFocusListener(
                this, dialog));
        categoryNameEdit.addTextChangedListener(new EnableOkOnTextWatcher(this,
                dialog));
        sortSeqRadioGroup.setOnCheckedChangeListener(new MergeSortSpinnerListener(
                this, sortSeqSpinner));

        dialog.setOwnerActivity(this);

        return dialog;
    }

    /**
     * 分類リストを読み込む。
     */
    final void loadCategories()
    {
        // Refreshing is posted through UiHandler rather than done inline, so the list is filled
        // later, after onResume has returned.
        UiHandler.post(new RefreshCategoryListRunnable(CategoryListActivity.this));
    }

    /**
     * Computes tailSortSeq and fills the "after which category" spinner with every category in
     * comparator-0 order. initSortSeq is used as a spinner position: with 3 categories,
     * initSortSeq 2 selects the third entry, while 3 is out of range and the default selection is
     * left.
     */
    private void setupSortSpinner(int initSortSeq,
            RadioButton selectAfterCategorySortSeqBtn, Spinner sortSeqSpinner)
    {
        // With 5 categories this gives 4; with none it gives -1.
        tailSortSeq = categoryStore.count() - 1;
        // 分類が0件の場合は「指定した分類の後」を選択できないようにする
        if (tailSortSeq < 0) {
            // With no categories the spinner is empty, so picking "after" would leave
            // getSelectedItem with nothing to return.
            selectAfterCategorySortSeqBtn.setEnabled(false);
        }

        ArrayList cats = categoryStore.getCategories();
        ArrayAdapter<Category> adap = new ArrayAdapter<Category>(this,
                android.R.layout.simple_spinner_item, cats);
        // The list is sorted before setAdapter is called, so the dropdown shows the categories in
        // comparator-0 order.
        Collections.sort(cats, ComparatorFactory.getComparator(0));

        // 分類のスピナを設定する
        adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSeqSpinner.setAdapter(adap);
        // The spinner starts disabled; only the radio group listener attached by each dialog can
        // act on it.
        sortSeqSpinner.setEnabled(false);
        if (sortSeqSpinner.getCount() > initSortSeq) {
            sortSeqSpinner.setSelection(initSortSeq);
        }
    }

    /**
     * ダイアログの入力内容（分類名と並び順）を分類に反映します。
     */
    static void applyDialogInput(CategoryListActivity activity,
            Category target, EditText categoryName,
            RadioGroup sortSeqRadioGroup, Spinner sortSeqSpinner)
    {
        target.name = categoryName.getText().toString();
        switch (sortSeqRadioGroup.getCheckedRadioButtonId()) {
        case R.id.sortSeqRadioBtn_head:
            target.sortSeq = -1;
            break;
        case R.id.sortSeqRadioBtn_tail:
            target.sortSeq = activity.tailSortSeq;
            break;
        case R.id.sortSeqRadioBtn_after:
            target.sortSeq = ((Category) sortSeqSpinner.getSelectedItem()).sortSeq;
            break;
        default:
            break;
        }
    }

    /**
     * 別アクティビティの結果を受け取る。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result 2 means the whole app is closing: it is set again and this screen finishes, so
        // the code travels up through each caller.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        else {
            switch (requestCode) {
            // Request code 1 is the speech recognition started by onClickCategoryNameSpeakBtn.
            case 1:
                switch (resultCode) {
                case RESULT_OK:
                    // 音声認識された値を設定
                    categoryNameEdit.setText(SpeechIntents
                            .getSpokenText(data));
                    break;
                default:
                    break;
                }
            // Case 1 has no break, so after the spoken text is set, control falls through and the
            // superclass handler also runs.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * 「分類の追加」ボタンクリック時のイベントハンドラです。
     * <p>
     * 分類追加用ダイアログを表示し、ユーザからの分類登録イベントを待ちます。
     * 
     * @param view - 分類追加ボタン。
     */
    public void onClickAddCategoryBtn(View view)
    {
        // 分類追加用ダイアログを構成
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates a fresh copy of the same layout the edit dialog uses, so each click gets its
        // own widgets.
        View categoryAddDialog = inflater.inflate(R.layout.category_add_dialog,
                null);
        categoryNameEdit = (EditText) categoryAddDialog
                .findViewById(R.id.categoryNameEditText);
        RadioGroup sortSeqRadioGroup = (RadioGroup) categoryAddDialog
                .findViewById(R.id.sortSeqRadioGroup);
        RadioButton selectAfterCategorySortSeqBtn = (RadioButton) sortSeqRadioGroup
                .findViewById(R.id.sortSeqRadioBtn_after);
        RadioButton selectCurrentCategorySortSeqBtn = (RadioButton) sortSeqRadioGroup
                .findViewById(R.id.sortSeqRadioBtn_current);
        Spinner sortSeqSpinner = (Spinner) sortSeqRadioGroup
                .findViewById(R.id.sortSeqSpinner);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
                R.string.title_category_add).setView(categoryAddDialog)
                .setPositiveButton(R.string.label_import_stock_middle_ok,
                        new CategoryAddListener(this, categoryNameEdit,
                                sortSeqRadioGroup, sortSeqSpinner))
                .setNegativeButton(R.string.label_import_stock_middle_cancel,
                        new CategoryAddCancelListener(this)).create();

        // 分類のスピナを設定する
        setupSortSpinner(0, selectAfterCategorySortSeqBtn, sortSeqSpinner);
        // 挿入場所を選択する
        sortSeqRadioGroup.check(R.id.sortSeqRadioBtn_tail);
        // 新規の分類なので「現在の位置」は選択不可にする
        selectCurrentCategorySortSeqBtn.setEnabled(false);

        // イベントリスナを設定する
        categoryNameEdit.setOnFocusChangeListener(new CategoryAddFocusListener(
                this, dialog));
        categoryNameEdit.addTextChangedListener(new CategoryAddNameWatcher(
                this, dialog));
        sortSeqRadioGroup
                .setOnCheckedChangeListener(new CategorySortOrderListener(this,
                        sortSeqSpinner));
        // ダイアログを表示
        dialog.setOwnerActivity(this);
        dialog.show();
    }

    /**
     * The "check all" checkbox marks every loaded category or clears all checks; invalidateViews
     * redraws the visible rows so their check boxes match the adapter.
     */
    public void onClickAllCheckBtn(View view)
    {
        if (((CheckBox) view).isChecked()) {
            categoryAdapter.addItems(categories);
        }
        else {
            categoryAdapter.clearCheck();
        }
        categoryListView.invalidateViews();
    }

    /**
     * 分類の一覧部分のソートボタンの押下時の処理
     * 
     * @param view
     */
    public void onClickCategoryNameSortStatusBtn(View view)
    {
        // The status is read after the click, and sortType is set from it here, but the list is
        // only re-sorted when the sort view is hidden in onClickSortHideBtn.
        UpNeutralDownButton b = ((UpNeutralDownButton) view);
        // ソート状態切替え
        // ※前回選択したボタンと今回選択したボタンが
        // 異なる場合は前回選択状態を解除する。
        if (sortStatusButton != b) {
            // Only one sort button should be active, so the previous one is reset to neutral
            // before b takes its place.
            sortStatusButton.setStatus(0);
            sortStatusButton = b;
        }

        switch (b.getStatus()) {
        case 0:
            // Status maps to sortType with the high nibble 0x10 as the name target and the low
            // nibble as direction: 1 gives 17 (0x11), 2 gives 18 (0x12), and 0 gives 0. onResume
            // decodes the same values.
            sortType = 0;
            break;
        case 1:
            sortType = 17;
            break;
        case 2:
            sortType = 18;
            break;
        default:
            break;
        }
    }

    public void onClickCategoryNameSpeakBtn(View view)
    {
        // Request code 1 routes the recognized text into categoryNameEdit, which is whichever name
        // field the most recently built dialog stored there.
        Intent intent = SpeechIntents
                .withPrompt(getResources()
                        .getString(R.string.label_input_category));
        startActivityForResult(intent, 1);
    }

    public void onClickDeleteCategoryBtn(View view)
    {
        // true marks the set as coming from the checked items rather than from a single
        // long-pressed row.
        createDeleteDialog(categoryAdapter.getCheckedItems(), true).show();
    }

    public void onClickEditCategoryBtn(View view)
    {
        // Acts only on the single item returned by getCheckedItem, with checkMode true as the
        // delete button does.
        createEditDialog(categoryAdapter.getCheckedItem(), true)
                .show();
    }

    /**
     * Builds and shows the merge dialog for the checked categories. The user either names a new
     * category, with a sort position chosen as in the add dialog, or picks one of the checked
     * categories as the one to keep.
     */
    public void onClickMergeCategoryBtn(View view)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View categoryMergeDialog = inflater.inflate(
                R.layout.category_merge_dialog, null);

        // 統合対象の一覧
        EditText mergeCategoriesTxt = (EditText) categoryMergeDialog
                .findViewById(R.id.mergeCategoriesText);

        // 統合後の選択肢です。
        RadioGroup mergedCategoryGroup = (RadioGroup) categoryMergeDialog
                .findViewById(R.id.mergedCategoryRadioGroup);
        RadioButton newCategoryBtn = (RadioButton) mergedCategoryGroup
                .findViewById(R.id.mergedCategoryRadioBtn_new);
        TableRow newCategoryRow = (TableRow) categoryMergeDialog
                .findViewById(R.id.categoryNameEditRow);
        // 以下は新規分類を選んだ場合のみ表示されます。
        EditText categoryName = (EditText) newCategoryRow
                .findViewById(R.id.categoryNameEditText);
        // Lets a speech result fill the new-category name in this dialog.
        categoryNameEdit = categoryName;
        TableRow sortSeqTableRow = (TableRow) categoryMergeDialog
                .findViewById(R.id.sortSeqRow);
        RadioGroup sortSeqRadioGroup = (RadioGroup) sortSeqTableRow
                .findViewById(R.id.sortSeqRadioGroup);
        RadioButton selectAfterCategorySortSeqBtn = (RadioButton) sortSeqRadioGroup
                .findViewById(R.id.sortSeqRadioBtn_after);
        RadioButton selectCurrentCategorySortSeqBtn = (RadioButton) sortSeqRadioGroup
                .findViewById(R.id.sortSeqRadioBtn_current);
        Spinner sortSeqSpinner = (Spinner) sortSeqRadioGroup
                .findViewById(R.id.sortSeqSpinner);
        // 以下は既存の分類を選定した場合のみ表示されます。
        TableRow spinnerRow = (TableRow) categoryMergeDialog
                .findViewById(R.id.categoryNameSpinnerRow);
        Spinner categorySpinner = (Spinner) spinnerRow
                .findViewById(R.id.categorySpinner);

        // A separate iterator from the one used for the name list below, so the OK listener gets
        // one that has not been advanced.
        Iterator it = categoryAdapter.getCheckedItems().iterator();
        // 統合対象の一覧を作成する
        StringBuilder merges = new StringBuilder();
        for (Iterator checkedIt = categoryAdapter.getCheckedItems()
                .iterator(); checkedIt.hasNext();) {
            Category category = (Category) checkedIt.next();
            // Names are joined with ", ", for example "Fruit, Meat, Fish", with no separator
            // before the first.
            if (merges.length() > 0) {
                merges.append(", ");
            }
            merges.append(category.name);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
                R.string.title_category_merge)
                .setView(categoryMergeDialog).setPositiveButton(
                        R.string.label_import_stock_middle_ok,
                        new MergeCategoriesClickListener(this,
                                mergedCategoryGroup, categoryName,
                                sortSeqRadioGroup, sortSeqSpinner,
                                categorySpinner, it)).setNegativeButton(
                        R.string.label_import_stock_middle_cancel,
                        new CancelClickListener(this)).create();
        // 統合対象の設定
        mergeCategoriesTxt.setText(merges.toString());
        // 末尾追加を選択する
        setupSortSpinner(0, selectAfterCategorySortSeqBtn, sortSeqSpinner);
        // Tail is preselected and "current" is disabled, as in the add dialog, since the merged
        // category is treated as new.
        sortSeqRadioGroup.check(R.id.sortSeqRadioBtn_tail);
        // 新規の分類なので「現在の位置」は選択不可にする
        selectCurrentCategorySortSeqBtn.setEnabled(false);
        // Spinnerに統合後の選択肢を追加する
        ArrayList addSelection = new ArrayList(
                categoryAdapter.getCheckedItems());
        Collections.sort(addSelection, ComparatorFactory.getComparator(0));
        ArrayAdapter<Category> adap = new ArrayAdapter<Category>(this,
                android.R.layout.simple_spinner_item, addSelection);
        adap
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adap);
        // 横向きの場合は統合対象の一覧を1行で表示する
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the list of merged names is limited to one line.
            mergeCategoriesTxt.setLines(1);
        }
        // イベント
        categoryName.setOnFocusChangeListener(new NameFocusEnableListener(
                this, dialog, newCategoryBtn));
        categoryName.addTextChangedListener(new NameTextEnableWatcher(this,
                dialog, newCategoryBtn));
        sortSeqRadioGroup
                .setOnCheckedChangeListener(new SortSpinnerListener(this,
                        sortSeqSpinner));
        // This listener is given the dialog, both new-category rows, the spinner row and the name
        // field, so switching between "new" and "existing" can change what the dialog shows.
        mergedCategoryGroup
                .setOnCheckedChangeListener(new MergeModeCheckedListener(this,
                        dialog, newCategoryRow, sortSeqTableRow, spinnerRow,
                        categoryName));

        // ダイアログの表示
        dialog.show();

    }

    /**
     * Shows the sort controls; only showing is paired with the slide_in_down animation.
     */
    public void onClickSortDispBtn(View view)
    {
        sortSwitcher.setInAnimation(sortShowInAnimation);
        sortSwitcher.setOutAnimation(sortShowOutAnimation);
        sortSwitcher.showNext();

    }

    /**
     * Hiding the sort view is what applies the sort: the list is sorted in place by the sortType
     * last set from the status button, then the adapter redraws it.
     */
    public void onClickSortHideBtn(View view)
    {
        sortSwitcher.setInAnimation(sortHideInAnimation);
        sortSwitcher.setOutAnimation(sortHideOutAnimation);
        sortSwitcher.showPrevious();

        Collections.sort(categories, ComparatorFactory
                .getComparator(sortType));
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 長押し後のコンテキストメニューの選択を処理します。<br/> 分類の編集または削除のダイアログを表示します。
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu info gives the position of the pressed row, which is then taken from the
        // adapter, so it does not depend on the checked items.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Category target = (Category) categoryAdapter.getItem(info.position);
        switch (item.getItemId()) {
        case R.id.editMenu:
            createEditDialog(target, false).show();

            break;
        case R.id.deleteMenu:
            // A single long-pressed category is wrapped in a set so the same delete dialog can be
            // used, with checkMode false.
            TreeSet checked = new TreeSet();
            checked.add(target);
            createDeleteDialog(checked, false).show();
            break;
        default:
            break;
        }
        // true is returned for every item, including unknown ids, so the menu selection is never
        // passed on.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Widget updates are cancelled while this screen is open; onPause schedules them again.
        super.onCreate(savedInstanceState);
        // ウィジェットの更新を停止する
        WidgetUpdateAlarm.cancelUpdate(this);
        // レイアウトの適用
        setContentView(R.layout.category_list);
        // The default result is OK; only an exit sets 2.
        setResult(RESULT_OK);
        sortSwitcher = (ViewSwitcher) findViewById(R.id.sortSwitcher);
        sortHideInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.none);
        sortHideOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_up);
        sortShowInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_down);
        sortShowOutAnimation = sortHideInAnimation;
        sortStatusButton = (UpNeutralDownButton) findViewById(R.id.categoryNameSortStatusBtn);

        // データベースを開く<br/>
        ManagerRegistry dbm = ManagerRegistry.getInstance(this);
        categoryStore = dbm.getCategoryManager();
        itemStore = dbm.getItemManager();

        // インスタンスを取得
        categoryListView = (ListView) findViewById(R.id.categoryListView);
        // インスタンスを新規作成
        categories = new ArrayList();
        // The adapter wraps the same list object that is later sorted in onClickSortHideBtn and
        // passed to addItems when everything is checked.
        categoryAdapter = new CategoryListAdapter(this, categories);
        editCategoryButton = (ImageButton) findViewById(R.id.editCategoryBtn);
        mergeCategoryButton = (ImageButton) findViewById(R.id.mergeCategoryBtn);
        deleteCategoryButton = (ImageButton) findViewById(R.id.deleteCategoryBtn);
        editCategoryButton.setEnabled(false);
        mergeCategoryButton.setEnabled(false);
        deleteCategoryButton.setEnabled(false);
        // The selection listener is attached again in onRestoreInstanceState after the checked set
        // is replaced.
        categoryAdapter
                .setOnChangedCheckListener(new CategorySelectionListener(
                        this));

        // Adapterを設定
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setItemsCanFocus(true);
        // Long-pressing a row opens the edit/delete context menu.
        registerForContextMenu(categoryListView);

    }

    /**
     * カテゴリの長押しメニューを表示します。
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        // The menu is cleared before the superclass and inflater add to it, so its items are not
        // added twice.
        menu.clear();
        super.onCreateContextMenu(menu, v, menuInfo);
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        Category target = (Category) categoryAdapter.getItem(position);
        menu.setHeaderTitle(target.name);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.category_list_menu, menu);
    }

    /**
     * オプションメニューを作成する。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // メニュー定義の呼び出し
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * オプションメニューの処理を受け取る。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handled items return true; unknown ones return whatever the superclass returns.
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
        case R.id.backupMenu:
            InputDialogs.createBackupDialog(this).show();
            break;
        case R.id.preferencesMenu: // 設定
            intent.setClass(this, MyPreferenceActivity.class);
            startActivity(intent);
            break;
        case R.id.helpMenu: // ヘルプ画面表示
            // The help page address is read from a string resource and opened with a VIEW intent.
            Uri u = Uri.parse(getResources().getString(R.string.url_help_main));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(u);
            startActivity(intent);
            break;
        case R.id.exitMenu:
            // 終了
            setResult(2);
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    protected void onPause()
    {

        // Ends the transaction begun in onResume.
        DatabaseHelper.getInstance(this).endTransaction();

        // ウィジェットの更新をスケジューリングする。<br/>
        WidgetUpdateAlarm.scheduleUpdate(this);
        // 設定値をプリファレンスに書き戻す<br/>
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Saved under the same key that onResume reads, so the sort choice survives leaving the
        // screen.
        preferences.edit().putInt("sortTypeCategory", sortType).commit();
        super.onPause();
    }

    /**
     * 状態の復元を行います。<br/> チェック状態のみ復元します。
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Only the checked set is restored; the category list itself is reloaded in onResume.
        super.onRestoreInstanceState(savedInstanceState);

        SortedItemSet checked = (SortedItemSet) savedInstanceState
                .getSerializable("checkedSet");
        categoryAdapter.setCheckedItems(checked);
        // The listener is attached again after the checked items are replaced.
        categoryAdapter.setOnChangedCheckListener(new CategorySelectionListener(this));
    }

    @Override
    protected void onResume()
    {

        // The store is reloaded before the transaction begins and before loadCategories runs.
        categoryStore.reload();
        DatabaseHelper.getInstance(this).beginTransaction();

        // 設定値をプリファレンスから読出して保持<br/>
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sortType = preferences.getInt("sortTypeCategory", 0);
        int targetId = 0;
        // 上位4ビットがソート対象、下位4ビットがソート方向
        switch (sortType & 0xf0) {
        case 16:
            targetId = R.id.categoryNameSortStatusBtn;
            break;
        }
        if (targetId != 0) {
            sortStatusButton.setStatus(0);
            sortStatusButton = (UpNeutralDownButton) findViewById(targetId);
            int sortDirection = sortType & 0xf;
            // A low nibble of 1 (sortType 17) restores status 1; any other direction, such as 18,
            // restores status 2.
            sortStatusButton
                    .setStatus(sortDirection == 1 ? 1
                            : 2);
        }
        // 分類一覧を読み込む
        loadCategories();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The set is stored only when it is non-null, and onRestoreInstanceState reads it back
        // under the same "checkedSet" key.
        SortedItemSet checked = categoryAdapter.getCheckedItems();
        if (checked != null) {
            outState.putSerializable("checkedSet", checked);
        }
    }

}
