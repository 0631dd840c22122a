/*
 * Writes each item returned by loadStockItems to a 14-column UTF-8 CSV file in a fixed folder on
 * external storage, and rebuilds items, categories and places from that file. Backup writes a
 * header row taken from a string-array resource, then one row per item. Restore checks the column
 * count, builds new model objects row by row, sharing one object per distinct category or place
 * name, renumbers their sort order, queues them in the managers and flushes everything to the
 * database inside a transaction. Both methods report outcomes through toasts and the returned
 * flag.
 */
package jp.zenrarex.shp.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.database.CategoryCache;
import jp.zenrarex.shp.database.DatabaseHelper;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;

/**
 * CSV バックアップサービス
 */
public final class CsvBackupUtil {

	/**
	 * Line ending passed to CSVWriter, so rows end with the platform's separator.
	 */
	private static String lineSeparator = System.getProperty("line.separator");

	/**
	 * CSV形式で在庫一覧をバックアップ。
	 * 
	 * @param context
	 *            Context
	 * @return バックアップの成功
	 */
	// <ul>
	// 	<li>商品名: item.name
	// 	<li>商品リストに入っているか: item.shoppingFlag
	// 	<li>商品リストでチェック済みか: item.checked
	// 	<li>（過去欄）: item.stockLevel
	// 	<li>お気に入りか: item.stockManaged
	// 	<li>表示順: item.sortSeq
	// 	<li>希望売値: item.guidePrice
	// 	<li>場所名: item.place.name
	// 	<li>場所毎の表示順: item.place.sortSeq
	// 	<li>消費期限: item.expirationDate
	// 	<li>メモ1: item.tempItemMemo
	// 	<li>メモ2: item.memo
	// 	<li>カテゴリ名: item.category.name
	// 	<li>カテゴリ毎の表示順: item.category.sortSeq
	// </ul>

	public static boolean backupToCsv(Context context) {
		boolean success = false;

		String state = Environment.getExternalStorageState();
		// Backup needs a fully writable mount; restore also accepts read-only media.
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// ストレージは書き込み可能

			// CSV (shp.csv) を作成。
			// 文字コードは UTF-8。

			String path = Environment.getExternalStorageDirectory()
					+ "/exampledev/shp.csv";
			File f = new File(path);

			// ディレクトリを作成。
			f.getParentFile().mkdir();

			FileOutputStream fos = null;
			try {
				// Append is false, so an existing shp.csv is truncated and each backup replaces
				// the previous one.
				fos = new FileOutputStream(f, false);
				OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
				BufferedWriter w = new BufferedWriter(osw);

				CSVWriter writer = new CSVWriter(w, CSVWriter.DEFAULT_SEPARATOR,
						CSVWriter.DEFAULT_QUOTE_CHARACTER, lineSeparator);

				Resources r = context.getResources();
				// Restore compares only the column count of this header against the same array,
				// and data rows too, so the array's length must equal the 14 fields written below
				// or restore rejects the file.
				writer.writeNext(r.getStringArray(R.array.csv_header));

				// One buffer is reused for every row, so each of the 14 indices must be assigned
				// on every pass.
				String[] fields = new String[14];
				{
					// 全在庫項目を書き出し。
					ManagerRegistry mgr = ManagerRegistry.getInstance(context);
					mgr.getItemManager();

					Iterator<ShoppingItem> i = ItemSyncQueue
							.loadStockItems().iterator();

					ShoppingItem item;
					while (i.hasNext()) {

						item = i.next();

						// 商品名
						fields[0] = item.name;

						// 商品リストに入っているか
						fields[1] = (item.shoppingFlag ? "1" : "0");

						// 商品リストでチェック済みか
						fields[2] = (item.checked ? "1" : "0");

						// （過去欄）
						fields[3] = String.valueOf(item.stockLevel);

						// お気に入りか
						fields[4] = (item.stockManaged ? "1" : "0");

						// 表示順
						fields[5] = String.valueOf(item.sortSeq);

						// 希望売値
						fields[6] = item.guidePrice != null ? String
								.valueOf(item.guidePrice) : null;

						// Items whose place id is 0 get null place columns; on restore an empty
						// place column means the default place.
						if (item.place.id != 0) {
							// 場所名
							fields[7] = item.place.name;
							// 場所毎の表示順
							fields[8] = String.valueOf(item.place.sortSeq);
						} else {
							// Both must be cleared explicitly because the buffer is reused;
							// otherwise the previous item's place would be repeated.
							fields[7] = fields[8] = null;
						}

						// 消費期限
						fields[9] = item.expirationDate != null ? DateFormatUtil
								.formatDate(item.expirationDate)
								: null;

						// メモ
						fields[10] = item.tempItemMemo;

						// メモ2
						fields[11] = item.memo;

						// カテゴリ名
						fields[12] = item.category.name;

						// カテゴリ毎の順番
						fields[13] = String.valueOf(item.category.sortSeq);

						// Restore reads these columns back by the same indices, so the column
						// order here and in restoreFromCsv must change together.
						writer.writeNext(fields);
					}

				}
				writer.flush();
				// Closing the CSV writer also closes the buffered writer, stream writer and file
				// stream beneath it.
				writer.close();

			} catch (Exception e) {

				// バックアップ失敗

				if (fos != null) {
					try {
						fos.close();
					} catch (Exception closeError) {
						// The write error is already being reported.
					}
				}
				Toast t = Toast.makeText(context, R.string.err_backup_write_error, 
						Toast.LENGTH_LONG);
				t.show();
				
				success = false;
				// Returns before the success toast and before lastBackupTime is recorded, so a
				// failed write leaves the previous backup time shown.
				return success;

			}
			// After a successful write the time is saved under lastBackupTime, which
			// createBackupDialog reads back; 0 there means no backup has been taken.
			Toast t = Toast.makeText(context, R.string.msg_backup_writed, Toast.LENGTH_LONG);
			t.show();
			// 最終バックアップ時刻を記録。
			PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("lastBackupTime", System.currentTimeMillis()).commit();

			success = true;

		} else {

			// ストレージは読み込み専用または使えない

			Toast t = Toast.makeText(context,
					R.string.err_ext_storage_not_writable, Toast.LENGTH_LONG);
			t.show();

			success = false;
		}

		return success;
	}

	/**
	 * CSV形式で在庫一覧を復元。
	 * 
	 * @param context
	 *            Context
	 * @return 復元の成功
	 */
	public static boolean restoreFromCsv(Context context) {
		boolean success = false;

		// ストレージ状態のチェック
		String state = Environment.getExternalStorageState();
		// Read-only media is enough here, since restore only reads the file.
		if (!(Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {

			// ストレージが読み込めない場合
			
			Toast t = Toast.makeText(context,
					R.string.err_ext_storage_not_readable, Toast.LENGTH_LONG);
			t.show();

			success = false;
			return success;

		}

		// 復元対象CSVファイル。
		// - バックアップファイルが存在するかの確認
		String path = Environment.getExternalStorageDirectory()
				+ "/exampledev/shp.csv";
		File f = new File(path);
		// A missing file stops the restore before any manager or the database is touched.
		if (!f.exists()) {
			Toast t = Toast.makeText(context,
				R.string.err_backup_file_notfound, Toast.LENGTH_LONG);
			t.show();

			success = false;
			return success;
		}

		FileInputStream stream = null;
		try {
			stream = new FileInputStream(f);

			// Decoded as UTF-8 to match the encoding backup writes.
			InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
			BufferedReader r = new BufferedReader(isr);

			CSVReader reader = new CSVReader(r);

			// 読み込み。
			ManagerRegistry regs = ManagerRegistry.getInstance(context);
			ItemSyncQueue iMgr = regs.getItemManager();
			CategoryCache cMgr = regs.getCategoryManager();
			PlaceManager pMgr = regs.getPlaceManager();

			Resources res = context.getResources();
			String[] fields;
			{
				// ヘッダ行の定義を取得
				fields = res.getStringArray(R.array.csv_header);
			}

			ArrayList<ShoppingItem> items = new ArrayList<ShoppingItem>();
			TreeMap<String, Category> categories = new TreeMap<String, Category>();
			// Shared category for items with no category column; it enters the map only if some
			// row uses it.
			Category category = new Category();
			{
				// 「カテゴリなし」カテゴリ
				category.name = res.getString(R.string.name_no_category);
				// Same fallback value used below for missing or non-numeric sort columns.
				category.sortSeq = Integer.MAX_VALUE;
			}
			TreeMap<String, Place> places = new TreeMap<String, Place>();

			{
				// CSV の先頭行 ... ヘッダ行を処理
				String[] row;
				row = reader.readNext();
				// Only the header's width is checked, not its text; an empty file (null first row)
				// or a different width aborts with a read error.
				if (row == null || row.length != fields.length) {

					reader.close();
					Toast t = Toast.makeText(context,
							R.string.err_restore_read_error, Toast.LENGTH_LONG);
					t.show();

					success = false;
					return success;

				}
			}

			ShoppingItem item;
			String[] row;
			while (true) {
				row = reader.readNext();
				if (row == null) {
					break;
				}
				// Rows with a different column count, and rows with an empty name, are skipped
				// silently rather than failing the restore.
				if (row.length == fields.length) {

					if (!TextUtils.isEmpty(row[0])) {

						// 商品名があるレコードのみを処理

						item = new ShoppingItem();
						items.add(item);

						// A row whose category column equals the no-category name also maps to the
						// shared object, so no second category with that name is created.
						if (TextUtils.isEmpty(row[12])
								|| category.name.equals(row[12])) {
							// カテゴリー欄が無いレコードは、
							// 「カテゴリなし」に割り当てる。
							categories.put(category.name, category);
							item.category = category;
						} else {

							// カテゴリーの読み込み
							Category c = categories.get(row[12]);
							// The TreeMap keyed by name gives one Category per distinct name; the
							// sort column is read only from the first row that introduces the
							// name.
							if (c == null) {
								c = new Category();
								c.name = row[12];
								// isDigitsOnly rejects signs and decimals, so "-1" or "2.0" become
								// MAX_VALUE; a digit string beyond int range makes Integer.valueOf
								// throw, which the outer catch reports as a read error.
								if (TextUtils.isEmpty(row[13])
										|| !TextUtils.isDigitsOnly(row[13])) {
									c.sortSeq = Integer.MAX_VALUE;
								} else {
									c.sortSeq = Integer.valueOf(row[13]);
								}
								categories.put(c.name, c);
							}
							item.category = c;
						}

						// Items without a place column get the manager's default place, which is
						// not added to places and so is not renumbered below.
						if (TextUtils.isEmpty(row[7])) {
							// 場所欄が無い場合は、既定の場所に割り当てる。
							item.place = pMgr.getDefaultPlace();
						} else {

							// 場所の読み込み
							Place p = places.get(row[7]);
							if (p == null) {
								p = new Place();
								p.name = row[7];
								if (TextUtils.isEmpty(row[8])
										|| !TextUtils.isDigitsOnly(row[8])) {
									p.sortSeq = Integer.MAX_VALUE;
								} else {
									p.sortSeq = Integer.valueOf(row[8]);
								}
								places.put(p.name, p);
							}
							item.place = p;
						}

						// 商品名
						item.name = row[0];

						// 商品リストに入っているか
						item.shoppingFlag = "1".equals(row[1]);

						// 商品リストでチェック済みか
						item.checked = "1".equals(row[2]);

						// （過去欄）
						if ("1".equals(row[3])) {
							item.stockLevel = 1;
						} else if ("0".equals(row[3])) {
							item.stockLevel = 0;
						} else {
							// Any value other than "1" or "0", including empty, maps to stockLevel
							// 2.
							item.stockLevel = 2;
						}

						// お気に入りか
						item.stockManaged = "1".equals(row[4]);

						// 表示順
						if (TextUtils.isEmpty(row[5])
								|| !TextUtils.isDigitsOnly(row[5])) {
							item.sortSeq = Integer.MAX_VALUE;
						} else {
							item.sortSeq = Integer.valueOf(row[5]);
						}

						// 希望売値
						if (!TextUtils.isEmpty(row[6])
								&& TextUtils.isDigitsOnly(row[6])) {
							// Only plain digits are accepted, so "120" becomes 120 while "120.5"
							// leaves guidePrice unset.
							item.guidePrice = new BigDecimal(row[6]);
						}

						// 消費期限
						if (!TextUtils.isEmpty(row[9])) {
							item.expirationDate = DateFormatUtil
									.parseDate(row[9]);
						}

						// メモ
						if (!TextUtils.isEmpty(row[10])) {
							item.tempItemMemo = row[10];
						}

						// メモ2
						if (!TextUtils.isEmpty(row[11])) {
							item.memo = row[11];
						}
					}
				}
			}

			// カテゴリーの sortOrder の修正。。。
			{
				Category c;
				// Categories are sorted with the factory comparator and renumbered 0, 1, 2 in that
				// order, replacing whatever sortSeq was read; each is then queued in the category
				// manager.
				ArrayList<Category> cats = new ArrayList<Category>(categories
						.values());
				Collections.sort(cats, ComparatorFactory
						.getComparator(0));
				Iterator<Category> i = cats.iterator();
				int idx = 0;
				while (i.hasNext()) {
					c = i.next();
					c.sortSeq = idx++;
					cMgr.markInsertedKeepingOrder(c);
				}
			}

			// 場所の sortOrder の修正。。。
			{
				Place p;
				// Places get the same sort-and-renumber treatment; the default place is not in
				// this list.
				ArrayList<Place> plcs = new ArrayList<Place>(places.values());
				Collections.sort(plcs, ComparatorFactory
						.getComparator(0));
				Iterator<Place> i = plcs.iterator();
				int idx = 0;
				while (i.hasNext()) {
					p = i.next();
					p.sortSeq = idx++;
					pMgr.markInsertedKeepingOrder(p);
				}
			}

			// アイテムの sortOrder の修正。。。
			{
				// Must run after the category renumbering, because it groups by the new category
				// sortSeq values.
				int lastCat = -1;
				int idx = 0;
				Collections.sort(items, SortKeyFactory
						.getSortKey(0));
				Iterator<ShoppingItem> i = items.iterator();
				while (i.hasNext()) {
					item = i.next();
					// Numbering restarts at each change of category sortSeq: categories 0, 0, 1
					// give item sortSeq 0, 1, 0. This yields per-category order only if the sort
					// keeps each category's items together.
					if (item.category.sortSeq != lastCat) {
						lastCat = item.category.sortSeq;
						idx = 0;
					}
					item.sortSeq = idx++;
					// データベースへ。
					iMgr.markInsertedKeepingOrder(item);
				}
			}

			reader.close();

			// （データベースへの反映）

			DatabaseHelper dh = DatabaseHelper.getInstance(context);

			// All queued categories, places and items are written inside one transaction, after
			// applyBeforeRestore prepares the database.
			dh.beginTransaction();

			dh.applyBeforeRestore();

			// Categories and places are flushed before items, which refer to those objects.
			cMgr.flush();
			pMgr.flush();
			iMgr.flush();

			cMgr.reload();
			pMgr.reload();

			dh.endTransaction();

			dh.vacuum();

		} catch (Exception e) {

			// 読み込み失敗

			if (stream != null) {
				try {
					stream.close();
				} catch (Exception closeError) {
					// The read error is already being reported.
				}
			}
			Toast t = Toast.makeText(context, R.string.err_restore_read_error,
					Toast.LENGTH_LONG);
			t.show();
			success = false;
			return success;
		}

		Toast t = Toast.makeText(context, R.string.msg_restore_finish,
				Toast.LENGTH_LONG);
		t.show();
		success = true;

		return success;
	}

}
