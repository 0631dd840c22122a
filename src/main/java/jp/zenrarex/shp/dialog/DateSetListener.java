/*
 * Turns the date picked in the date dialog into text with DateFormatUtil and puts it in the
 * dialog's field, not in the final target view.
 */
package jp.zenrarex.shp.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * 日付選択ダイアログの OK ボタン押下時リスナー。
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final DatePickerClickListener parent;
	private final EditText dateText;
	
	public DateSetListener(DatePickerClickListener parent, EditText dateText) {
		this.parent = parent;
		this.dateText = dateText;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int y, int m, int d) {
		// ユーザ入力から文字列を生成。
		Calendar c = Calendar.getInstance();
		// The month from the picker is zero-based, the same as Calendar.set expects; the time of
		// day stays at the current time.
		c.set(y, m, d);
		dateText.setText(DateFormatUtil.formatDate(c.getTime()));
	}
}
