/*
 * Builds list rows for shopping items in one of three layouts, chosen by the display-memo mode:
 * "text", "icon", or a plain row for any other value. getView reuses the given row only if its tag
 * matches the mode and otherwise inflates a new one. bindCommonFields then fills in the name, the
 * stock indicator and the done checkbox. That checkbox gets a RowCheckListener, which writes its
 * state into the item, and a RowClickListener, which passes the item to itemQueue.
 */
package jp.zenrarex.shp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Currency;
import java.util.Locale;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.activity.MyPreferenceActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.view.OkCautionNgButton;

/**
 * 買い物リストの行Viewを生成するクラスです<br>
 * 完了ボタンのクリックで商品を{@link ItemSyncQueue}に渡します<br>
 * 
 */
public final class ShoppingListRowFactory {
	/**
	 * The item manager from ManagerRegistry; RowClickListener reads it to queue updates.
	 */
	ItemSyncQueue itemQueue;
	private LayoutInflater inflater;
	/**
	 * Layout mode compared against "text" and "icon" in getView; any other value selects the plain
	 * row.
	 */
	private String displayMemoType;
	private String tempMemoLabel;

	/**
	 * The mode is read from preferences once, here. Later changes arrive only through
	 * setDisplayMemoType.
	 */
	public ShoppingListRowFactory(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
		this.displayMemoType = MyPreferenceActivity.getDisplayMemoTypeShoppingList(context);
		this.itemQueue = ManagerRegistry.getInstance(context).getItemManager();
		this.tempMemoLabel = context.getResources().getString(R.string.label_temp_item_memo);
	}

	/**
	 * Binds the widgets that every layout shares; with a null item, only the stock button's flags
	 * are reset. Disabling the button and making it unfocusable leaves it as a pure level
	 * indicator.
	 */
	private void bindCommonFields(ShoppingItem shopping, View rowView) {
		final TextView nameText = (TextView) rowView.findViewById(R.id.nameText);
		final OkCautionNgButton stockStatusButton = (OkCautionNgButton) rowView.findViewById(R.id.stockStatusButton);
		final CheckBox completeBtn = (CheckBox) rowView.findViewById(R.id.completeBtn);
		stockStatusButton.setEnabled(false);
		stockStatusButton.setFocusable(false);

		if (shopping != null) {
			nameText.setText(shopping.name);
			stockStatusButton.setLevel(shopping.stockLevel);
			stockStatusButton.setVisibility(shopping.stockManaged ? View.VISIBLE : View.INVISIBLE);
			// Listeners are replaced before setChecked, so on a recycled row the state change
			// reaches this item's RowCheckListener and not the previous item's. setChecked doesn't
			// fire the click listener, so binding a row never queues an update.
			completeBtn.setOnCheckedChangeListener(new RowCheckListener(this, shopping));
			completeBtn.setOnClickListener(new RowClickListener(this, shopping));
			completeBtn.setChecked(shopping.checked);
		}
	}

	/**
	 * Returns the row to display, replacing rowView when it is null or its tag names another mode.
	 * With a null item, the item-specific fields are left as they were.
	 */
	public final View getView(View rowView, ShoppingItem shopping, View.OnClickListener inputMemoButtonListener) {
		if ("text".equals(displayMemoType)) {
			if (rowView == null || !"text".equals(rowView.getTag())) {
				rowView = inflater.inflate(R.layout.shopping_list_row_text, null);
			}
			bindCommonFields(shopping, rowView);
			final TextView guidePriceText = (TextView) rowView.findViewById(R.id.guidePriceText);
			final TextView currencyText = (TextView) rowView.findViewById(R.id.currencyText);
			final TextView placeText = (TextView) rowView.findViewById(R.id.placeText);
			final TextView expirationDateText = (TextView) rowView.findViewById(R.id.expirationDateText);
			final TextView tempItemMemoText = (TextView) rowView.findViewById(R.id.tempItemMemoText);
			final TextView itemMemoText = (TextView) rowView.findViewById(R.id.itemMemoText);
			final View memoArea1 = rowView.findViewById(R.id.memoArea1);
			final View memoArea2 = rowView.findViewById(R.id.memoArea2);
			final View memoArea3 = rowView.findViewById(R.id.memoArea3);
			final View memoArea = rowView.findViewById(R.id.memoArea);
			final View memoDivider = rowView.findViewById(R.id.memoDivider);
			final ImageButton inputMemoButton = (ImageButton) rowView.findViewById(R.id.inputMemoBtn);

			if (shopping != null) {
				boolean showMemo1 = false;
				boolean showMemo2 = false;
				boolean showMemo3 = false;
				{
					// Each text is set even when its value is null, so a recycled row loses its
					// old content. The currency symbol is set only when there is a price;
					// otherwise it is hidden along with memoArea1.
					String guidePrice = null;
					if (shopping.guidePrice != null) {
						guidePrice = DateFormatUtil.formatDecimal(shopping.guidePrice);
						currencyText.setText(Currency.getInstance(Locale.getDefault()).getSymbol());
						showMemo1 = true;
					}
					guidePriceText.setText(guidePrice);
					memoArea1.setVisibility(showMemo1 ? View.VISIBLE : View.GONE);
				}
				{
					// Area 2 shows when the place has a nonzero id or an expiration date exists. A
					// place with id 0 is treated as no place.
					String placeName = null;
					if (shopping.place.id != 0) {
						placeName = shopping.place.name;
						showMemo2 = true;
					}
					placeText.setText(placeName);
					String expirationDate = null;
					if (shopping.expirationDate != null) {
						expirationDate = DateFormatUtil.formatDate(shopping.expirationDate);
						showMemo2 = true;
					}
					expirationDateText.setText(expirationDate);
					memoArea2.setVisibility(showMemo2 ? View.VISIBLE : View.GONE);
				}
				{
					// memoArea3 shows if either memo is non-null, and each memo TextView is hidden
					// on its own.
					if (shopping.tempItemMemo != null) {
						tempItemMemoText.setVisibility(View.VISIBLE);
						showMemo3 = true;
					} else {
						tempItemMemoText.setVisibility(View.GONE);
					}
					tempItemMemoText.setText(shopping.tempItemMemo);

					if (shopping.memo != null) {
						itemMemoText.setVisibility(View.VISIBLE);
						showMemo3 = true;
					} else {
						itemMemoText.setVisibility(View.GONE);
					}
					itemMemoText.setText(shopping.memo);
					memoArea3.setVisibility(showMemo3 ? View.VISIBLE : View.GONE);
				}
				// The memo block and its divider disappear only when nothing would show: an
				// unmanaged item with no price, place, date or memos. A single memo keeps them
				// visible.
				if (!shopping.stockManaged && !showMemo1 && !showMemo2 && !showMemo3) {
					memoArea.setVisibility(View.GONE);
					memoDivider.setVisibility(View.GONE);
				} else {
					memoArea.setVisibility(View.VISIBLE);
					memoDivider.setVisibility(View.VISIBLE);
				}

				inputMemoButton.setOnClickListener(inputMemoButtonListener);
			}
		} else if ("icon".equals(displayMemoType)) {
			if (rowView == null || !"icon".equals(rowView.getTag())) {
				rowView = inflater.inflate(R.layout.shopping_list_row_icon, null);
			}
			bindCommonFields(shopping, rowView);
			final CheckBox guidePriceIcon = (CheckBox) rowView.findViewById(R.id.guidePriceIcon);
			final CheckBox placeIcon = (CheckBox) rowView.findViewById(R.id.placeIcon);
			final CheckBox expirationDateIcon = (CheckBox) rowView.findViewById(R.id.expirationDateIcon);
			final CheckBox tempItemMemoIcon = (CheckBox) rowView.findViewById(R.id.tempItemMemoIcon);
			final CheckBox itemMemoIcon = (CheckBox) rowView.findViewById(R.id.itemMemoIcon);
			final ImageButton inputMemoButton = (ImageButton) rowView.findViewById(R.id.inputMemoBtn);

			if (shopping != null) {
				// The icons are CheckBoxes used as indicators. Each is checked exactly when its
				// field passes the same presence test that text mode uses.
				guidePriceIcon.setChecked(shopping.guidePrice != null);
				placeIcon.setChecked(shopping.place.id != 0);
				expirationDateIcon.setChecked(shopping.expirationDate != null);
				tempItemMemoIcon.setChecked(shopping.tempItemMemo != null);
				itemMemoIcon.setChecked(shopping.memo != null);

				inputMemoButton.setOnClickListener(inputMemoButtonListener);
			}
		} else {
			// A null or unknown mode lands here, because "text".equals(null) is false.
			if (rowView == null || !"normal".equals(rowView.getTag())) {
				rowView = inflater.inflate(R.layout.shopping_list_row, null);
			}
			bindCommonFields(shopping, rowView);
		}
		return rowView;
	}

	public final void setDisplayMemoType(String displayMemoType) {
		this.displayMemoType = displayMemoType;
	}
}
