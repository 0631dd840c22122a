/*
 * Maps Place models to PLACE_TBL rows through statements compiled once in the constructor. Unlike
 * items, places share one sort order across the whole table, so the shifting statements have no
 * category condition. Both loaders build each place through readPlaces, along with a count of its
 * items.
 */
package jp.zenrarex.shp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Place;

/**
 * 場所データへアクセスするクラスです。
 * 
 */
public final class PlaceTable extends BaseDao {

	PlaceTable(Context context) {
		super(context);
		insertStatement = database
				.compileStatement("INSERT INTO PLACE_TBL(PLACE_NAME, SORT_SEQ) VALUES(?,?)");
		updateStatement = database
				.compileStatement("UPDATE PLACE_TBL SET PLACE_NAME = ?, SORT_SEQ = ? WHERE PLACE_ID = ?");
		deleteStatement = database
				.compileStatement("DELETE FROM PLACE_TBL WHERE PLACE_ID = ?");
		// Example: with rows at 0, 1 and 2 and position 1, rows 1 and 2 move up to 2 and 3.
		sortSeqIncrementStatement = database
				.compileStatement("UPDATE PLACE_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE SORT_SEQ >= ?");
		sortSeqDecrementStatement = database
				.compileStatement("UPDATE PLACE_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE SORT_SEQ >= ?");
		moveDownStatement = database
				.compileStatement("UPDATE PLACE_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE SORT_SEQ > ? AND SORT_SEQ <= ?");
		moveUpStatement = database
				.compileStatement("UPDATE PLACE_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE SORT_SEQ < ? AND SORT_SEQ >= ?");
	}

	/**
	 * 引数で指定したカーソルから場所のリストを作成します。
	 */
	private static ArrayList readPlaces(Cursor c) {
		// Columns are read by index in the order id, name, sortSeq, count, which both SELECTs
		// follow; an empty result gives an empty list.
		c.moveToFirst();
		ArrayList places = new ArrayList(c.getCount());
		while (c.isAfterLast() == false) {
			Place p = new Place();
			p.id = c.getInt(0);
			p.name = c.getString(1);
			p.sortSeq = c.getInt(2);
			p.oldSortSeq = p.sortSeq;
			p.itemCount = c.getInt(3);
			places.add(p);
			c.moveToNext();
		}
		c.close();
		return places;
	}

	/**
	 * 引数で指定した場所をDBに保存します。
	 */
	public int insertPlace(Place p) {
		SQLiteStatement is = insertStatement;
		is.bindString(1, p.name);
		is.bindLong(2, p.sortSeq);
		// Returns the new row id, or -1 if the insert fails, narrowed to int.
		return (int) is.executeInsert();
	}

	/**
	 * 全ての場所をロードします.
	 */
	public ArrayList loadAllPlaces() {
		// The outer join keeps places that have no items, with a count of 0, and COUNT of
		// ITEM_NAME counts only matched rows whose name is not null.
		Cursor c = database
				.rawQuery(
						"SELECT PL.PLACE_ID, PL.PLACE_NAME, PL.SORT_SEQ, COUNT(IT.ITEM_NAME) FROM PLACE_TBL PL LEFT OUTER JOIN ITEM_TBL IT ON IT.PLACE_ID = PL.PLACE_ID GROUP BY PL.PLACE_ID, PL.PLACE_NAME, PL.SORT_SEQ",
						null);
		return readPlaces(c);
	}

	/**
	 * 買い物フラグが立っているか在庫状態が0のアイテムを持つ場所をロードします。
	 */
	public ArrayList loadPlacesWithItems() {
		// The inner join and the filter drop places without pending items, and the count covers
		// only those items, using the same condition as ItemTable.loadPending.
		Cursor c = database
				.rawQuery(
						"SELECT PL.PLACE_ID, PL.PLACE_NAME, PL.SORT_SEQ, COUNT(IT.ITEM_NAME) FROM PLACE_TBL PL JOIN ITEM_TBL IT ON IT.PLACE_ID = PL.PLACE_ID WHERE (IT.SHOPPING_FLG = 1 OR IT.STOCK_STATUS = 0) GROUP BY PL.PLACE_ID, PL.PLACE_NAME, PL.SORT_SEQ",
						null);
		return readPlaces(c);
	}

	@Override
	public int insertRecord(BaseModel m) {
		return insertPlace((Place) m);
	}

	@Override
	public void updateRecord(BaseModel m) {
		Place p = (Place) m;
		SQLiteStatement us = updateStatement;
		us.bindString(1, p.name);
		us.bindLong(2, p.sortSeq);
		us.bindLong(3, p.id);
		us.execute();
	}

}
