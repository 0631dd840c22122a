/*
 * One-shot focus listener for the category name field that sets the dialog's OK button from the
 * current name and newRadio, then removes itself from the field.
 */
package jp.zenrarex.shp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

final class NameFocusEnableListener implements View.OnFocusChangeListener {
			final CategoryListActivity activity;
			private final AlertDialog dialog;
			private final RadioButton newRadio;

			NameFocusEnableListener(CategoryListActivity activity, AlertDialog dialog, RadioButton newRadio) {
				this.activity = activity;
				this.dialog = dialog;
				this.newRadio = newRadio;
			}
			
	/**
	 * Focusの変化処理
	 * <p>
	 * 「カテゴリ名」欄でのFocus獲得、解放時、最初にFocusを獲得した際のみ
	 * OKボタンの有効・無効化を行う。
	 * このリスナは最初にFocusを得た際に自分自身を外すので、2回目以降は呼び出されない。
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Both conditions must hold: an empty name or an unchecked newRadio leaves OK disabled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
				((EditText) v).length() > 0 && newRadio.isChecked());
		// Unregistering inside the callback means only the first focus gain or loss reaches this
		// code; later changes are not seen here.
		v.setOnFocusChangeListener(null);
	}
}
