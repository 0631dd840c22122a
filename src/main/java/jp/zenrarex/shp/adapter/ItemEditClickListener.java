/*
 * Routes clicks from the input buttons of the temporary-item edit form to the matching input
 * dialog, passing each dialog the adapter's text view for that field. For the memo and place
 * buttons it also keeps the dialog's edit field on the adapter.
 */
package jp.zenrarex.shp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.dialog.InputDialogs;

/**
 * Shows input dialogs for temporary item editing.
 */
final class ItemEditClickListener implements View.OnClickListener {

	private final Context context;
	final ShoppingListExpandableAdapter adapter;

	/**
	 * Constructor.
	 *
	 * @param adapter the adapter that owns this listener
	 * @param context the current context
	 */
	ItemEditClickListener(final ShoppingListExpandableAdapter adapter, final Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		Dialog dialog;
		// A button with any other id reaches the empty default and does nothing.
		switch (v.getId()) {
		case R.id.expirationDateInputBtn:
			dialog = InputDialogs.createExpirationDateDialog(this.context, adapter.expirationDateText);
			dialog.show();
			break;
		case R.id.guidePriceInputBtn:
			dialog = InputDialogs.createGuidePriceDialog(this.context, adapter.guidePriceText);
			dialog.show();
			break;
		case R.id.memo1InputBtn:
			dialog = InputDialogs.createMemoDialog(this.context, adapter.memo1Text, R.string.label_temp_item_memo);
			dialog.show();
			// The field is looked up only after show(), and this reference replaces any one kept
			// from an earlier dialog.
			adapter.memo1Edit = (EditText) dialog.findViewById(R.id.memo1EditText);
			break;
		case R.id.placeInputBtn:
			dialog = InputDialogs.createPlaceDialog(this.context, adapter.placeText);
			dialog.show();
			adapter.placeEdit = (AutoCompleteTextView) dialog.findViewById(R.id.placeEditText);
			break;
		default:
		}
	}

}
