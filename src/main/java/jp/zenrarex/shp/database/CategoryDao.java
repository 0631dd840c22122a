/*
 * Reads and writes item categories in ITEM_CATEGORY_TBL through statements compiled once in the
 * constructor. BaseDao's insert, save and remove paths run these statements to shift the other
 * rows' SORT_SEQ. Both loaders pass through one cursor-to-list converter, which also carries each
 * category's item count from ITEM_TBL. Deleting shifts the following rows before the delete, using
 * the position stored in the table, and leaves the after-delete hook empty.
 */
package jp.zenrarex.shp.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Category;

/**
 * カテゴリに関するDAO。
 * DBアクセスに関わるメソッドを定義している。
 */
public final class CategoryDao extends BaseDao {

	/**
	 * @see BaseDao#BaseDao(Context)
	 */
	CategoryDao(final Context context) {
		super(context);
		this.insertStatement = this.database.compileStatement("INSERT INTO ITEM_CATEGORY_TBL(ITEM_CATEGORY_NAME, SORT_SEQ) VALUES(?,?)");
		this.updateStatement = this.database.compileStatement("UPDATE ITEM_CATEGORY_TBL SET ITEM_CATEGORY_NAME = ?, SORT_SEQ = ? WHERE ITEM_CATEGORY_ID = ?");
		this.deleteStatement = this.database.compileStatement("DELETE FROM ITEM_CATEGORY_TBL WHERE ITEM_CATEGORY_ID = ?");
		// BaseDao.insert runs this after adding one to the new category's position. For example,
		// inserting at position 2 moves the rows at 2 and above up by one to make room.
		this.sortSeqIncrementStatement = this.database.compileStatement("UPDATE ITEM_CATEGORY_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE SORT_SEQ >= ?");
		this.sortSeqDecrementStatement = this.database.compileStatement("UPDATE ITEM_CATEGORY_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE SORT_SEQ >= ?");
		// This runs when a category moves to a later position. Moving from 1 to 3 pulls rows 2 and
		// 3 back to 1 and 2, and then the category is saved at 3.
		this.moveDownStatement = this.database.compileStatement("UPDATE ITEM_CATEGORY_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE SORT_SEQ > ? AND SORT_SEQ <= ?");
		this.moveUpStatement = this.database.compileStatement("UPDATE ITEM_CATEGORY_TBL SET SORT_SEQ = SORT_SEQ + 1 WHERE SORT_SEQ < ? AND SORT_SEQ >= ?");
	}

	/**
	 * カーソルからカテゴリのListを作成し、カーソルを閉じる。
	 * カーソルはnullを通さないこと。
	 *
	 * @param cur カーソル
	 * @return Listオブジェクト
	 */
	private static ArrayList toCategories(final Cursor cur) {
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop never runs and
		// the method returns an empty list.
		cur.moveToFirst();
		final ArrayList list = new ArrayList(cur.getCount());
		while (!cur.isAfterLast()) {
			final Category p = new Category();
			p.id = cur.getInt(0);
			p.name = cur.getString(1);
			p.sortSeq = cur.getInt(2);
			// oldSortSeq equals sortSeq on load, so adjustSortSeq changes nothing until
			// sortSeq is edited.
			p.oldSortSeq = p.sortSeq;
			p.itemCount = cur.getInt(3);
			list.add(p);
			cur.moveToNext();
		}
		cur.close();
		return list;
	}

	/**
	 * 指定したカテゴリをデータベースに新規登録する。
	 *
	 * @param item カテゴリ
	 * @return 採番されたID
	 */
	public final int insertCategory(final Category item) {
		this.insertStatement.bindString(1, item.name);
		this.insertStatement.bindLong(2, item.sortSeq);
		return (int) this.insertStatement.executeInsert();
	}

	/**
	 * 全カテゴリを取得する。
	 *
	 * @return Listオブジェクト
	 */
	public final ArrayList loadAll() {
		// The outer join keeps categories that have no items, and COUNT over ITEM_NAME gives them
		// 0 because it skips the null names.
		return toCategories(query("SELECT ITC.ITEM_CATEGORY_ID, ITC.ITEM_CATEGORY_NAME, ITC.SORT_SEQ, COUNT(IT.ITEM_NAME) " +
				"FROM ITEM_CATEGORY_TBL ITC LEFT OUTER JOIN ITEM_TBL IT ON IT.ITEM_CATEGORY_ID = ITC.ITEM_CATEGORY_ID " +
				"GROUP BY ITC.ITEM_CATEGORY_ID, ITC.ITEM_CATEGORY_NAME, ITC.SORT_SEQ", null));
	}

	/**
	 * 買い物中または在庫切れの品目を持つカテゴリだけを取得する。
	 *
	 * @return Listオブジェクト
	 */
	public final ArrayList loadWithShoppingItems() {
		// The WHERE clause tests item columns, so categories with no matching item drop out and
		// the count covers only the matching items.
		return toCategories(query("SELECT ITC.ITEM_CATEGORY_ID, ITC.ITEM_CATEGORY_NAME, ITC.SORT_SEQ, COUNT(IT.ITEM_NAME) " +
				"FROM ITEM_CATEGORY_TBL ITC LEFT OUTER JOIN ITEM_TBL IT ON IT.ITEM_CATEGORY_ID = ITC.ITEM_CATEGORY_ID " +
				"WHERE (IT.SHOPPING_FLG = 1 OR IT.STOCK_STATUS = 0) " +
				"GROUP BY ITC.ITEM_CATEGORY_ID, ITC.ITEM_CATEGORY_NAME, ITC.SORT_SEQ", null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int insertRecord(final BaseModel model) {
		return insertCategory((Category) model);
	}

	/**
	 * 指定したカテゴリをデータベースに上書き保存する。
	 *
	 * @param model カテゴリ
	 */
	@Override
	public final void updateRecord(final BaseModel model) {
		final Category item = (Category) model;
		this.updateStatement.bindString(1, item.name);
		this.updateStatement.bindLong(2, item.sortSeq);
		this.updateStatement.bindLong(3, item.id);
		this.updateStatement.execute();
	}

	/** {@inheritDoc} */
	@Override
	protected final void beforeDelete(final BaseModel model) {
		// The subquery reads the deleted row's stored position, and the shift includes that row
		// itself, which is deleted next. With positions 0 to 3, deleting position 1 moves rows 2
		// and 3 down to 1 and 2.
		execSql("UPDATE ITEM_CATEGORY_TBL SET SORT_SEQ = SORT_SEQ - 1 WHERE SORT_SEQ >= (SELECT SORT_SEQ FROM ITEM_CATEGORY_TBL WHERE ITEM_CATEGORY_ID = ?)",
				new String[] { String.valueOf(model.id) });
	}

	/** {@inheritDoc} */
	@Override
	protected final void updateSortSeqAfterDelete(final BaseModel model) { }

}
