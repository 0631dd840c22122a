/*
 * Stores ShoppingItem models in ITEM_TBL through statements compiled once in the constructor, and
 * reads rows back into models. Category and place ids are resolved through caches taken from
 * ManagerRegistry. The load methods differ only in their WHERE clause and share readItems, which
 * closes each cursor. SORT_SEQ is numbered within each category, and the overridden hooks shift
 * the sibling rows of that category to open or close a position when an item is added, moved
 * within or across categories, or removed.
 */
package jp.zenrarex.shp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Category;
import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;

/**
 * アイテムデータアクセスクラス
 * 
 */
public final class ItemTable extends BaseDao {

	private CategoryCache categories;
	private PlaceManager places;

	ItemTable(Context context) {
		super(context);
		// Each statement is compiled once and reused, so the bind positions in the methods below
		// must follow the parameter order of its SQL.
		insertStatement = database
				.compileStatement("INSERT INTO ITEM_TBL(ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, SORT_SEQ, GUIDE_PRICE, ITEM_MEMO, PLACE_ID, TEMP_ITEM_MEMO, EXPIRATION_DATE) VALUES(?,?,?,?,?,?,?,?,?,?,?)");
		updateStatement = database
				.compileStatement("UPDATE ITEM_TBL SET ITEM_CATEGORY_ID = ?, ITEM_NAME = ?, SHOPPING_FLG = ?, STANDING_FLG = ?, STOCK_STATUS = ?, COMPLETE_FLG = ?, SORT_SEQ = ?, GUIDE_PRICE = ?, ITEM_MEMO = ?, PLACE_ID = ?, TEMP_ITEM_MEMO = ?, EXPIRATION_DATE = ? WHERE ITEM_ID = ?");
		deleteStatement = database
				.compileStatement("DELETE FROM ITEM_TBL WHERE ITEM_ID = ?");
		// Opens a gap within one category: with rows at 0, 1 and 2 and position 1, rows 1 and 2
		// become 2 and 3.
		sortSeqIncrementStatement = database
				.compileStatement("UPDATE ITEM_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE ITEM_CATEGORY_ID = ? AND SORT_SEQ >= ?");
		sortSeqDecrementStatement = database
				.compileStatement("UPDATE ITEM_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE ITEM_CATEGORY_ID = ? AND SORT_SEQ >= ?");
		// Bound with the old position, then the new one: a move from 1 to 3 shifts rows 2 and 3
		// down to 1 and 2.
		moveDownStatement = database
				.compileStatement("UPDATE ITEM_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE ITEM_CATEGORY_ID = ? AND SORT_SEQ > ? AND SORT_SEQ <= ?");
		// Bound with the old position, then the new one: with 3 and 2, only the row at 2 moves, to
		// 3.
		moveUpStatement = database
				.compileStatement("UPDATE ITEM_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE ITEM_CATEGORY_ID = ? AND SORT_SEQ < ? AND SORT_SEQ >= ?");
		ManagerRegistry cacheRegistry = ManagerRegistry.getInstance(context);
		this.places = cacheRegistry.getPlaceManager();
		this.categories = cacheRegistry.getCategoryManager();
	}

	/**
	 * 指定したアイテムのシーケンス番号以上のアイテムのシーケンス番号をインクリメントします。
	 */
	@Override
	protected void updateSortSeq(BaseModel m) {
		ShoppingItem updatedItem = (ShoppingItem) m;
		SQLiteStatement stmt = this.sortSeqIncrementStatement;
		// Example: a sortSeq of 2 moves the rows at 2 and above up by one, so position 2 is free
		// for this item.
		stmt.bindLong(1, updatedItem.category.id);
		stmt.bindLong(2, updatedItem.sortSeq);
		stmt.execute();
	}

	/**
	 * 引数で指定したカテゴリIDのアイテムをロードします。
	 */
	public ArrayList loadByCategory(int categoryId) {
		return readItems(query(
				"SELECT ITEM_ID, ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, COMPLETE_FLG, SORT_SEQ, GUIDE_PRICE, ITEM_MEMO, PLACE_ID, TEMP_ITEM_MEMO, EXPIRATION_DATE FROM ITEM_TBL WHERE ITEM_CATEGORY_ID = ?",
				new String[] { String.valueOf(categoryId) }));
	}

	/**
	 * 買い物フラグが立っておらず、在庫状態が1のアイテムをロードします。
	 */
	public ArrayList loadNeedsStock() {
		// None of these rows is among those that loadPending selects.
		return readItems(query(
				"SELECT ITEM_ID, ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, COMPLETE_FLG, SORT_SEQ, GUIDE_PRICE, ITEM_MEMO, PLACE_ID, TEMP_ITEM_MEMO, EXPIRATION_DATE FROM ITEM_TBL WHERE SHOPPING_FLG = 0 AND STOCK_STATUS = 1",
				null));
	}

	/**
	 * 買い物フラグが立っているか、在庫状態が0のアイテムをロードします。
	 */
	public ArrayList loadPending() {
		return readItems(query(
				"SELECT ITEM_ID, ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, COMPLETE_FLG, SORT_SEQ, GUIDE_PRICE, ITEM_MEMO, PLACE_ID, TEMP_ITEM_MEMO, EXPIRATION_DATE FROM ITEM_TBL WHERE SHOPPING_FLG = 1 OR STOCK_STATUS = 0",
				null));
	}

	/**
	 * アイテムをテーブルに挿入します。
	 */
	public int insertItem(ShoppingItem item) {
		SQLiteStatement statement = insertStatement;
		// Both category and place must be non-null here, because a null one throws
		// NullPointerException.
		statement.bindLong(1, item.category.id);
		statement.bindString(2, item.name);
		statement.bindLong(3, (item.shoppingFlag) ? 1 : 0);
		statement.bindLong(4, (item.stockManaged) ? 1 : 0);
		statement.bindLong(5, item.stockLevel);
		statement.bindLong(6, item.sortSeq);
		if (item.guidePrice == null) {
			statement.bindNull(7);
		} else {
			// Stored as text through toPlainString, so the decimal keeps its exact digits with no
			// exponent, and readItems can rebuild it with new BigDecimal.
			statement.bindString(7, item.guidePrice.toPlainString());
		}
		// An empty memo is stored as NULL, so it reads back as null rather than as an empty
		// string.
		if (TextUtils.isEmpty(item.memo)) {
			statement.bindNull(8);
		} else {
			statement.bindString(8, item.memo);
		}
		statement.bindLong(9, item.place.id);
		if (TextUtils.isEmpty(item.tempItemMemo)) {
			statement.bindNull(10);
		} else {
			statement.bindString(10, item.tempItemMemo);
		}
		if (item.expirationDate == null) {
			statement.bindNull(11);
		} else {
			// Stored as milliseconds since the epoch, which readItems parses back into a Date.
			statement.bindLong(11, item.expirationDate.getTime());
		}
		// executeInsert gives the new row id, or -1 on failure, and the value is narrowed to int.
		return (int) statement.executeInsert();
	}

	/**
	 * 引数で指定したカーソルからアイテムのリストを作成します。
	 */
	private ArrayList readItems(Cursor cursor) {
		// On an empty cursor isAfterLast is already true, so the loop does not run and an empty
		// list comes back.
		cursor.moveToFirst();

		int count = cursor.getCount();
		ArrayList items = new ArrayList(count);
		while (cursor.isAfterLast() == false) {
			ShoppingItem item = new ShoppingItem();
			item.id = cursor.getInt(0);
			item.category = (Category) categories.getById(cursor.getInt(1));
			// originalCategoryId and oldSortSeq keep the loaded values, so adjustSortSeq can tell
			// whether the item changed category or position.
			item.originalCategoryId = item.category.id;
			item.name = cursor.getString(2);
			item.shoppingFlag = (cursor.getInt(3) == 1);
			item.stockManaged = (cursor.getInt(4) == 1);
			item.stockLevel = cursor.getInt(5);
			item.checked = (cursor.getInt(6) == 1);
			item.sortSeq = item.oldSortSeq = cursor.getInt(7);
			String gp = cursor.getString(8);
			if (gp != null) {
				item.guidePrice = new BigDecimal(gp);
			}
			item.memo = cursor.getString(9);
			int placeId = cursor.getInt(10);
			item.place = (Place) places.getById(placeId);
			item.tempItemMemo = cursor.getString(11);
			String edate = cursor.getString(12);
			if (edate != null) {
				// The column holds epoch milliseconds, and Long.valueOf throws
				// NumberFormatException if the text is not a whole number.
				item.expirationDate = new Date(Long.valueOf(edate));
			}
			items.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	/**
	 * アイテムを更新します。
	 */
	public void updateItem(ShoppingItem item) {
		SQLiteStatement stmt = updateStatement;
		stmt.bindLong(1, item.category.id);
		stmt.bindString(2, item.name);
		stmt.bindLong(3, (item.shoppingFlag) ? 1 : 0);
		stmt.bindLong(4, (item.stockManaged) ? 1 : 0);
		stmt.bindLong(5, item.stockLevel);
		// COMPLETE_FLG is written only here, from checked; insertItem does not bind it.
		stmt.bindLong(6, (item.checked) ? 1 : 0);
		stmt.bindLong(7, item.sortSeq);
		if (item.guidePrice == null) {
			stmt.bindNull(8);
		} else {
			stmt.bindString(8, item.guidePrice.toPlainString());
		}
		if (TextUtils.isEmpty(item.memo)) {
			stmt.bindNull(9);
		} else {
			stmt.bindString(9, item.memo);
		}
		stmt.bindLong(10, item.place.id);
		if (TextUtils.isEmpty(item.tempItemMemo)) {
			stmt.bindNull(11);
		} else {
			stmt.bindString(11, item.tempItemMemo);
		}
		if (item.expirationDate == null) {
			stmt.bindNull(12);
		} else {
			stmt.bindLong(12, item.expirationDate.getTime());
		}
		stmt.bindLong(13, item.id);
		stmt.execute();
	}

	/**
	 * 全てのアイテムをロードします。
	 */
	public ArrayList loadAllItems() {
		return readItems(query(
				"SELECT ITEM_ID, ITEM_CATEGORY_ID, ITEM_NAME, SHOPPING_FLG, STANDING_FLG, STOCK_STATUS, COMPLETE_FLG, SORT_SEQ, GUIDE_PRICE, ITEM_MEMO, PLACE_ID, TEMP_ITEM_MEMO, EXPIRATION_DATE FROM ITEM_TBL ",
				null));
	}

	@Override
	public int insertRecord(BaseModel m) {
		return insertItem((ShoppingItem) m);
	}

	@Override
	protected void adjustSortSeq(BaseModel m) {
		ShoppingItem updatedItem = (ShoppingItem) m;
		SQLiteStatement stmt;
		// In the same category, only the rows between the old and the new position are shifted.
		if (updatedItem.originalCategoryId == updatedItem.category.id) {
			// A positive value means the item moved to a higher number: a move from 1 to 3 gives 2
			// and selects moveDownStatement.
			int direction = updatedItem.sortSeq - updatedItem.oldSortSeq;
			if (direction != 0) {
				if (direction > 0) {
					stmt = moveDownStatement;
				} else {
					stmt = moveUpStatement;
					// 上方向への移動時は、移動先のシーケンス番号を1つ大きくしてから更新範囲を指定する
					updatedItem.sortSeq++;
				}
				// Example of a move up from 3 to 1: sortSeq becomes 2, so the rows with 2 <=
				// SORT_SEQ < 3 shift up by one and the item ends at 2.
				stmt.bindLong(1, updatedItem.category.id);
				stmt.bindLong(2, updatedItem.oldSortSeq);
				stmt.bindLong(3, updatedItem.sortSeq);
				stmt.execute();
			}
		} else {
			// カテゴリが異なる場合は旧カテゴリ側の後続アイテムのシーケンス番号を詰め、
			// 新カテゴリ側では挿入位置以降のシーケンス番号をずらす.
			stmt = sortSeqDecrementStatement;
			// Example: in an old category with rows 0 to 4 and the item at 2, the rows at 2 and
			// above go down by one.
			stmt.bindLong(1, updatedItem.originalCategoryId);
			stmt.bindLong(2, updatedItem.oldSortSeq);
			stmt.execute();
			// シーケンス番号を1つインクリメント
			updatedItem.sortSeq++;
			// 引数で指定したシーケンス番号以上のアイテムのシーケンス番号をインクリメント
			stmt = sortSeqIncrementStatement;
			// Example: a target of 1 was raised to 2 above, so the rows at 2 and above in the new
			// category go up by one and the item takes 2.
			stmt.bindLong(1, updatedItem.category.id);
			stmt.bindLong(2, updatedItem.sortSeq);
			stmt.execute();
			// Reset so that a later call treats the item as already belonging to its new category.
			updatedItem.originalCategoryId = updatedItem.category.id;
		}
	}

	@Override
	public void updateRecord(BaseModel m) {
		updateItem((ShoppingItem) m);
	}

	@Override
	protected void updateSortSeqAfterDelete(BaseModel m) {
		ShoppingItem toBeDeleted = (ShoppingItem) m;
		SQLiteStatement stmt = sortSeqDecrementStatement;
		// Example: with rows up to 4 and the item at 2, the rows at 2 and above drop by one, so
		// rows 3 and 4 become 2 and 3.
		stmt.bindLong(1, toBeDeleted.category.id);
		stmt.bindLong(2, toBeDeleted.sortSeq);
		stmt.execute();
	}

}
