/*
 * Shows shopping items grouped under headers in an expandable list, using the same memo dialog as
 * the flat adapter. groups holds BaseModel headers, and children holds one ArrayList<ShoppingItem>
 * per group at the same index, so the two lists must stay aligned. Child rows come from
 * ShoppingListRowFactory with a ChildItemDialogListener that opens createMemoDialog for that group
 * and child. The dialog's text views are stored on the adapter for the shared
 * ItemEditClickListener, and OK goes to ChildItemSaveListener.
 */
package jp.zenrarex.shp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.dialog.DateFormatUtil;
import jp.zenrarex.shp.dialog.InputDialogs;
import jp.zenrarex.shp.dialog.ShoppingListRowFactory;

public class ShoppingListExpandableAdapter extends BaseExpandableListAdapter {
	
	Context context;
	private LayoutInflater inflater;

	private ShoppingListRowFactory itemViewHelper;

	/**
	 * These are raw lists. children.get(g) is cast to ArrayList<ShoppingItem> and groups.get(g) to
	 * BaseModel, so any other element type fails with ClassCastException when a row is bound.
	 */
	private ArrayList children;
	private ArrayList groups;

	View.OnClickListener clickListener;

	ItemSyncQueue dataSource;
	PlaceManager placeDataSource;

	/**
	 * These hold the views of the latest memo dialog and are replaced on each createMemoDialog
	 * call. memo1Edit and placeEdit remain null until their input dialogs have been opened.
	 */
	TextView guidePriceText;
	EditText memo1Edit;
	TextView memo1Text;
	TextView placeText;
	AutoCompleteTextView placeEdit;
	TextView expirationDateText;
	TextView memo2Text;

	/**
	 * コンストラクタ
	 * @param context
	 * @param groups
	 * @param children
	 */
	public ShoppingListExpandableAdapter(Context context, ArrayList groups, ArrayList children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		// A single inflater serves both the row factory for child rows and getGroupView for
		// headers.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inflater = inflater;
		this.itemViewHelper = new ShoppingListRowFactory(context, inflater);
		ManagerRegistry dr = ManagerRegistry.getInstance(context);
		dataSource = dr.getItemManager();
		placeDataSource = dr.getPlaceManager();
		// One listener serves every memo dialog's input buttons and tells them apart by view id.
		this.clickListener = new ItemEditClickListener(this, context);
	}

	/**
	 * メモ入力ダイアログを作成する
	 */
	static Dialog createMemoDialog(ShoppingListExpandableAdapter adapter, ShoppingItem item, int groupPosition, int childPosition) {
		// 入力ダイアログ表示
		LayoutInflater lf = LayoutInflater.from(adapter.context);
		View layout = lf.inflate(R.layout.input_memo_dialog, null);
		TextView guidePriceText = (TextView) layout.findViewById(R.id.guidePriceText);
		adapter.guidePriceText = guidePriceText;
		ImageButton guidePriceInputBtn = (ImageButton) layout.findViewById(R.id.guidePriceInputBtn);
		TextView placeText = (TextView) layout.findViewById(R.id.placeText);
		adapter.placeText = placeText;
		ImageButton placeInputBtn = (ImageButton) layout.findViewById(R.id.placeInputBtn);
		TextView expirationDateText = (TextView) layout.findViewById(R.id.expirationDateText);
		adapter.expirationDateText = expirationDateText;
		ImageButton expirationDateInputBtn = (ImageButton) layout.findViewById(R.id.expirationDateInputBtn);
		TextView memo1Text = (TextView) layout.findViewById(R.id.memo1Text);
		adapter.memo1Text = memo1Text;
		ImageButton memo1InputBtn = (ImageButton) layout.findViewById(R.id.memo1InputBtn);
		View memo2Row = layout.findViewById(R.id.memo2Row);
		memo2Row.setVisibility(View.VISIBLE);
		TextView memo2Text = (TextView) layout.findViewById(R.id.memo2Text);
		adapter.memo2Text = memo2Text;
		ImageButton memo2InputBtn = (ImageButton) layout.findViewById(R.id.memo2InputBtn);
		// ラベルの設定
		TextView memo1LabelText = (TextView) layout.findViewById(R.id.memo1LabelText);
		TextView memo2LabelText = (TextView) layout.findViewById(R.id.memo2LabelText);
		// データ埋め込み
		if (item.guidePrice != null) {
			guidePriceText.setText(item.guidePrice.toPlainString());
		}
		if (item.place.id != 0) {
			placeText.setText(item.place.name);
		}
		if (item.expirationDate != null) {
			expirationDateText.setText(DateFormatUtil.formatDate(item.expirationDate));
		}
		memo1Text.setText(item.tempItemMemo);
		memo2Text.setText(item.memo);
		memo1LabelText.setText(R.string.label_temp_item_memo);
		memo2LabelText.setText(R.string.label_item_memo);
		// リスナーの設定
		guidePriceInputBtn.setOnClickListener(adapter.clickListener);
		placeInputBtn.setOnClickListener(adapter.clickListener);
		expirationDateInputBtn.setOnClickListener(adapter.clickListener);
		memo1InputBtn.setOnClickListener(adapter.clickListener);
		// Memo 2 is read-only here: its input button is hidden, and memo2Text is not passed to the
		// OK listener.
		memo2InputBtn.setVisibility(View.GONE);
		// The OK listener carries both positions, so the save step can find the child again when
		// pressed.
		return new AlertDialog.Builder(adapter.context)
			.setTitle(R.string.title_input_memo_dialog)
			.setView(layout)
			.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ChildItemSaveListener(adapter, groupPosition, childPosition, guidePriceText, memo1Text, placeText, expirationDateText))
			.setNegativeButton(R.string.label_import_stock_middle_cancel, InputDialogs.getCancelListener())
			.create();
	}

	@Override
	public ShoppingItem getChild(int groupPosition, int childPosition) {
		// children is indexed first by group, then by child; either index out of range makes
		// ArrayList throw IndexOutOfBoundsException.
		return ((ArrayList<ShoppingItem>) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions: child 2 of any group has id 2, and after a remove the rows
		// behind it take lower ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ShoppingItem current = getChild(groupPosition, childPosition);
		return itemViewHelper.getView(convertView, current,
			new ChildItemDialogListener(this, current, groupPosition, childPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<ShoppingItem>) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A header row is inflated only when no recycled view is offered.
			convertView = inflater.inflate(R.layout.shopping_list_group_row, parent, false);
		}
		TextView label = (TextView) convertView.findViewById(R.id.groupText);
		BaseModel group = (BaseModel)groups.get(groupPosition);
		// The label is the name followed by the count in parentheses; a group named Kitchen with
		// itemCount 3 reads Kitchen(3).
		label.setText(new StringBuilder(group.name).append('(').append(group.itemCount).append(')').toString());
		// The same toggle listener goes on both the row and the label, so a click on either
		// reaches it. A new one is made per bind because it captures groupPosition.
		View.OnClickListener clickListener = new GroupToggleListener(this, parent, groupPosition);
		convertView.setOnClickListener(clickListener);
		label.setOnClickListener(clickListener);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void remove(int groupPosition) {
		// An int argument makes ArrayList remove by index. Both lists lose the same index, which
		// keeps them aligned. Neither remove method calls notifyDataSetChanged, so that is left to
		// the caller.
		children.remove(groupPosition);
		groups.remove(groupPosition);
	}

	/**
	 * Removes one child only; the group's itemCount shown in the header is not changed here.
	 */
	public void remove(int groupPosition, int childPosition) {
		((ArrayList) children.get(groupPosition)).remove(childPosition);
	}

	public void setMemoType(String memoType) {
		itemViewHelper.setDisplayMemoType(memoType);
	}

	/**
	 * Throws NullPointerException if called before the memo input dialog has set memo1Edit;
	 * setPlaceText has the same rule for placeEdit.
	 */
	public void setItemMemoText(String text){
		this.memo1Edit.setText(text);
	}

	public void setPlaceText(String text){
		this.placeEdit.setText(text);
	}

}
