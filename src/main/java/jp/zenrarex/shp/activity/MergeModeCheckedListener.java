/*
 * Switches the merge dialog between its two modes. The new-category mode shows the name and sort
 * rows and hides the existing-category row; the existing mode does the reverse.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;

import jp.zenrarex.shp.R;

final class MergeModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

			final CategoryListActivity activity;
			private final AlertDialog dialog;
			private final TableRow newNameRow;
			private final TableRow newSortRow;
			private final TableRow existingRow;
			private final EditText nameText;
			
			MergeModeCheckedListener(CategoryListActivity activity, 
					AlertDialog dialog, TableRow newNameRow, TableRow newSortRow, 
					TableRow existingRow, EditText nameText) {
				this.activity = activity;
				this.dialog = dialog;
				this.newNameRow = newNameRow;
				this.newSortRow = newSortRow;
				this.existingRow = existingRow;
				this.nameText = nameText;
			}

			/**
			 * 選択した分類化方法について、対応するUI部品の表示、非表示を
			 * 切り分ける。
			 */
			@Override
			public final void onCheckedChanged(RadioGroup group, int checkedId) {
				Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				// Any other id, such as -1 when the group is cleared, matches neither case and
				// changes nothing.
				switch (checkedId) {
				case R.id.mergedCategoryRadioBtn_new:
					newNameRow.setVisibility(View.VISIBLE);
					newSortRow.setVisibility(View.VISIBLE);
					existingRow.setVisibility(View.GONE);
					// In new mode OK follows the name field, so an empty name keeps it disabled.
					// Existing mode enables OK without any check.
					b.setEnabled(nameText.getText().length() > 0);
					break;
				case R.id.mergedCategoryRadioBtn_exist:
					newNameRow.setVisibility(View.GONE);
					newSortRow.setVisibility(View.GONE);
					existingRow.setVisibility(View.VISIBLE);
					b.setEnabled(true);
					break;
				}
			}
}
