/*
 * Builds the app's small input dialogs and the backup/restore dialog. Each input dialog inflates
 * its layout, pre-fills the field with the target view's current text and wires OK to an Apply
 * listener that copies the text back, while Cancel uses one shared cancel listener. Dialogs are
 * returned unshown, so the caller must show them.
 */
package jp.zenrarex.shp.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.model.Place;

public final class InputDialogs {

	/**
	 * One stateless instance serves every dialog's Cancel button here and in the backup and
	 * restore confirmations.
	 */
	static final OnClickListener cancelListener = new CancelClickListener();

	public static final OnClickListener getCancelListener() {
		return cancelListener;
	}

	/**
	 * 場所設定ダイアログの生成。
	 */
	public static final Dialog createPlaceDialog(Context ctx,
			final TextView target) {

		LayoutInflater infl = LayoutInflater.from(ctx);
		View root = infl.inflate(R.layout.input_place_dialog, null);

		// 画面部品の取得。
		final AutoCompleteTextView inputText = (AutoCompleteTextView)root
				.findViewById(R.id.placeEditText);
		Button expBtn = (Button)root.findViewById(R.id.placeExpandBtn);
		// The button opens the suggestion list on demand.
		expBtn.setOnClickListener(new ShowDropDownClickListener(
				inputText));

		// 場所リストの作成
		PlaceManager mgr = ManagerRegistry.getInstance(ctx).getPlaceManager();
		ArrayList<Place> places = mgr.getPlaces();
		{	// 場所リストをソート。
			// Sorted with the factory comparator so suggestions appear in a fixed order;
			// ArrayAdapter displays each Place through its toString().
			Collections.sort(places,
					ComparatorFactory.getComparator(33));
		}

		// 入力補完用文字列の設定。
		ArrayAdapter<Place> adp = new ArrayAdapter<Place>(ctx,
				R.layout.simple_dropdown_item_1line,
				places);
		inputText.setAdapter(adp);
		
		// 選択済み文字列の設定。
		inputText.setText(target.getText());

		// ダイアログの生成。
		Builder b = new AlertDialog.Builder(ctx);
		b.setView(root).setTitle(R.string.label_place);

		// ボタン押下時の処理の設定。
		b.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ApplyPlaceListener(target, inputText));
		b.setNegativeButton(R.string.label_import_stock_middle_cancel,
				cancelListener);

		return b.create();
	}

	/**
	 * 消費期限設定ダイアログの生成。
	 */
	public final static Dialog createExpirationDateDialog(Context ctx,
			final TextView target) {

		LayoutInflater infl = LayoutInflater.from(ctx);
		View root = infl.inflate(R.layout.input_expiration_date_dialog, null);
		EditText inputText = (EditText)root
				.findViewById(R.id.expirationDateEditText);
		// The date button opens a date picker that writes into the dialog's own field; the target
		// view changes only when OK is pressed.
		Button inputBtn = (Button)root
				.findViewById(R.id.expirationDateInputBtn);

		// ボタン押下時の動作の設定。
		inputBtn.setOnClickListener(
				new DatePickerClickListener(inputText, ctx));

		// 現在の値の設定。
		inputText.setText(target.getText());

		Builder b = new AlertDialog.Builder(ctx);

		b.setTitle(R.string.label_expiration_date).setView(root);
		b.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ApplyExpirationDateListener(target, inputText));
		b.setNegativeButton(R.string.label_import_stock_middle_cancel,
				cancelListener);

		return b.create();
	}

	/**
	 * 希望売値設定ダイアログの生成。
	 */
	public final static Dialog createGuidePriceDialog(Context ctx, TextView target) {

		LayoutInflater infl = LayoutInflater.from(ctx);
		View root = infl.inflate(R.layout.input_guide_price_dialog, null);
		EditText inputText = (EditText)root
				.findViewById(R.id.guidePriceEditText);

		// 現在の値を設定
		inputText.setText(target.getText());

		Builder b = new AlertDialog.Builder(ctx);

		b.setTitle(R.string.label_guide_price).setView(root);
		b.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ApplyGuidePriceListener(target, inputText));
		b.setNegativeButton(R.string.label_import_stock_middle_cancel,
				cancelListener);

		return b.create();
	}

	/**
	 * メモ設定ダイアログの生成。
	 */
	public final static Dialog createMemoDialog(Context ctx,
			TextView target, int titleId) {

		LayoutInflater infl = LayoutInflater.from(ctx);
		// One layout serves every memo field; only the title, passed in by the caller, differs.
		View root = infl.inflate(R.layout.input_memo1_dialog, null);
		EditText inputText = (EditText)root
				.findViewById(R.id.memo1EditText);

		// 現在の値を設定
		inputText.setText(target.getText());

		Builder b = new AlertDialog.Builder(ctx);

		b.setTitle(titleId).setView(root);
		b.setPositiveButton(R.string.label_import_stock_middle_ok,
				new ApplyMemoListener(target, inputText));
		b.setNegativeButton(R.string.label_import_stock_middle_cancel,
				cancelListener);

		return b.create();
	}

	/**
	 * バックアップ・復元ダイアログの生成
	 */
	public final static Dialog createBackupDialog(Context ctx) {

		// バックアップ・復元ダイアログの作成。
		LayoutInflater infl = LayoutInflater.from(ctx);
		View root =
				infl.inflate(R.layout.backup_dialog, null);

		// 最終バックアップ日時の表示。
		TextView lastBackup = (TextView)root.findViewById(R.id.lastBackupTimeText);
		// Reads the time a successful backup stores under this key; 0, the default for a missing
		// key, means no backup yet and leaves the layout's text as is.
		long t = PreferenceManager.getDefaultSharedPreferences(ctx).
				getLong("lastBackupTime", 0);
		if (t != 0) {
			lastBackup.setText(DateFormatUtil.formatDateTime(new Date(t)));
		}

		// ダイアログの作成。
		Builder b = new AlertDialog.Builder(ctx);

		b.setTitle(R.string.label_backup_restore);
		b.setView(root);

		// Backup is the positive button and restore the neutral one; BackupClickListener and
		// RestoreClickListener each check for exactly that button.
		b.setPositiveButton(R.string.label_backup,
				new BackupClickListener(ctx));
		b.setNeutralButton(R.string.label_restore,
				new RestoreClickListener(ctx));
		b.setNegativeButton(R.string.label_import_stock_middle_cancel,
				cancelListener);

		return b.create();
	}

}
