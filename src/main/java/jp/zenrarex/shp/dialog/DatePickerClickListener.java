/*
 * Opens a date picker preset to the date in the dialog's text field, or to today when the field is
 * empty or its text does not parse; DateSetListener writes the choice back.
 */
package jp.zenrarex.shp.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

/**
 * 日付入力ボタン押下時リスナー。
 */
final class DatePickerClickListener implements View.OnClickListener {

	private final EditText dateText;

	private final Context context;

	DatePickerClickListener(EditText target, Context context) {
		this.dateText = target;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Calendar cal = Calendar.getInstance();

		if (dateText.length() != 0) {
			// 現在の値を解析、表示
			String dateStr = dateText.getText().toString();
			Date d = DateFormatUtil.parseDate(dateStr);
			if (d != null) {
				cal.setTime(d);
			}
		}
		// 初期表示する日付
		int yy = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, as DatePickerDialog expects, so the value is passed on
		// unchanged.
		int mm = cal.get(Calendar.MONTH);
		int dd = cal.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dlg = new DatePickerDialog(context,
				new DateSetListener(this, dateText), yy, mm, dd);
		dlg.show();
	}
}
