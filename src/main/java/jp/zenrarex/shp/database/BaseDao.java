package jp.zenrarex.shp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import jp.zenrarex.shp.model.BaseModel;

/**
 * データベースアクセスの基底クラス。
 */
public abstract class BaseDao {

	/** データベース接続。 */
	protected SQLiteDatabase database;
	/** インサートステートメント。 */
	protected SQLiteStatement insertStatement;
	/** アップデートステートメント。 */
	protected SQLiteStatement updateStatement;
	/** デリートステートメント。 */
	protected SQLiteStatement deleteStatement;
	/** 表示順インクリメントステートメント。 */
	protected SQLiteStatement sortSeqIncrementStatement;
	/** 表示順デクリメントステートメント。 */
	protected SQLiteStatement sortSeqDecrementStatement;
	/** 表示順ダウンステートメント。 */
	protected SQLiteStatement moveDownStatement;
	/** 表示順アップステートメント。 */
	protected SQLiteStatement moveUpStatement;

	/** コンテキスト。 */
	protected Context context;

	/**
	 * コンストラクタ。
	 *
	 * @param context コンテキスト
	 */
	BaseDao(final Context context) {
		super();
		this.context = context;
		// Every DAO shares the one writable connection held by the DatabaseHelper singleton.
		this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * 指定したモデルをデータベースに登録する。
	 *
	 * @param model モデル
	 * @return 生成されたID
	 */
	public final int insert(final BaseModel model) {
		// sortSeq means "insert after this position". For example, 2 becomes 3: rows at 3 and
		// above shift to 4 and up, and the new row takes 3.
		model.sortSeq += 1;
		int id;
		// An outer transaction is joined if one is open. Only a transaction begun here is marked
		// successful and ended here, so the caller's transaction decides the commit.
		final boolean transactionStarted = this.database.inTransaction();
		try {
			if (!transactionStarted) {
				this.database.beginTransaction();
			}
			// The shift must run before the insert, or the new row would be shifted too.
			updateSortSeq(model);
			id = insertRecord(model);
			if (!transactionStarted) {
				this.database.setTransactionSuccessful();
			}
		} finally {
			if (!transactionStarted) {
				this.database.endTransaction();
			}
		}
		return id;
	}

	/**
	 * クエリを実行する。
	 *
	 * @param sql     SQL
	 * @param selArgs バインド引数
	 * @return カーソル
	 */
	public final Cursor query(final String sql, final String[] selArgs) {
		return this.database.rawQuery(sql, selArgs);
	}

	/**
	 * SQLを実行する。
	 *
	 * @param sql     SQL
	 * @param selArgs バインド引数
	 */
	public final void execSql(final String sql, final String[] selArgs) {
		this.database.execSQL(sql, selArgs);
	}

	/**
	 * 新しいレコードを作成するために、既存レコードの表示順を更新する。
	 *
	 * @param model 新しく作成するレコード
	 */
	protected void updateSortSeq(final BaseModel model) {
		// The subclass must have compiled sortSeqIncrementStatement before insert is called.
		final SQLiteStatement statement = this.sortSeqIncrementStatement;
		statement.bindLong(1, model.sortSeq);
		statement.execute();
	}

	/**
	 * 実際のインサート処理を行う。
	 *
	 * @param model モデル
	 * @return 生成されたID
	 * @see #insert(BaseModel model)
	 */
	public abstract int insertRecord(BaseModel model);

	/**
	 * SQLを実行する。
	 *
	 * @param sql     SQL
	 * @param selArgs バインド引数
	 */
	public final void execSqlWithArgs(final String sql, final String[] selArgs) {
		this.database.execSQL(sql, selArgs);
	}

	/**
	 * 指定したモデルの変更内容をデータベースに反映する。
	 *
	 * @param model モデル
	 */
	public final void save(final BaseModel model) {
		final boolean transactionStarted = this.database.inTransaction();
		try {
			if (!transactionStarted) {
				this.database.beginTransaction();
			}
			adjustSortSeq(model);
			updateRecord(model);
			if (!transactionStarted) {
				this.database.setTransactionSuccessful();
			}
		} finally {
			if (!transactionStarted) {
				this.database.endTransaction();
			}
		}
	}

	/**
	 * モデルの変更に伴い、影響を受ける表示順を更新する。
	 *
	 * @param model 変更されたモデル
	 */
	protected void adjustSortSeq(final BaseModel model) {
		// Moving down (prev 2 to 5): rows 3..5 become 2..4 and the model takes 5. Moving up (prev
		// 5 to 2): sortSeq becomes 3, rows 3..4 become 4..5, and the model takes 3.
		final int diff = model.sortSeq - model.oldSortSeq;
		// other rows are shifted only if sort_seq has changed
		if (diff != 0) {
			SQLiteStatement statement;
			if (diff > 0) {
				statement = this.moveDownStatement;
			} else {
				statement = this.moveUpStatement;
				model.sortSeq += 1;
			}
			statement.bindLong(1, model.oldSortSeq);
			statement.bindLong(2, model.sortSeq);
			statement.execute();
		}
	}

	/**
	 * 実際の更新処理を行う。
	 *
	 * @param model モデル
	 * @see #save(BaseModel model)
	 */
	public abstract void updateRecord(BaseModel model);

	/**
	 * 指定したモデルをデータベースから削除する。
	 *
	 * @param model モデル
	 */
	public final void remove(final BaseModel model) {
		// begin local transaction
		final boolean transactionStarted = this.database.inTransaction();
		try {
			if (!transactionStarted) {
				this.database.beginTransaction();
			}
			// The order is hook, delete, then close the gap. For example, deleting the row at 3
			// turns rows 4 and 5 into 3 and 4.
			beforeDelete(model);
			deleteById(model);
			updateSortSeqAfterDelete(model);
			if (!transactionStarted) {
				this.database.setTransactionSuccessful();
			}
		} finally {
			// finish local transaction
			if (!transactionStarted) {
				this.database.endTransaction();
			}
		}
	}

	/**
	 * 削除前に行う処理。
	 *
	 * @param model このモデル
	 */
	protected void beforeDelete(final BaseModel model) { }

	/**
	 * 指定したモデルをデータベースから削除する。
	 * トランザクション管理は呼び出し元が行う。
	 *
	 * @param model モデル
	 */
	public void deleteById(final BaseModel model) {
		// delete model
		final SQLiteStatement statement = this.deleteStatement;
		statement.bindLong(1, model.id);
		statement.execute();
	}

	/**
	 * レコード削除時に伴い、表示順を調整する。
	 *
	 * @param model 削除されたレコード
	 */
	protected void updateSortSeqAfterDelete(final BaseModel model) {
		final SQLiteStatement statement = this.sortSeqDecrementStatement;
		statement.bindLong(1, model.sortSeq);
		statement.execute();
	}

}
