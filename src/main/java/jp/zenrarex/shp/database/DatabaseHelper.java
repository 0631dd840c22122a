/*
 * Opens the app's SQLite database through one shared helper and creates or upgrades the schema
 * from SQL scripts kept as string resources. It also offers restore preparation, VACUUM and manual
 * transaction calls on its writable connection.
 */
package jp.zenrarex.shp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.zenrarex.shp.R;

/**
 * データベースのオープニングヘルパ。
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/** データベースのバージョン。 */
	private static final int DATABASE_VERSION = 4;

	/** インスタンス。 */
	private static DatabaseHelper instance;

	/** アプリケーションコンテキスト。 */
	private Context context;

	/** データベース。 */
	private SQLiteDatabase database;

	/**
	 * コンストラクタ。
	 * 外部からはgetInstance()を使ってインスタンスを取得する。
	 *
	 * @param context コンテキスト
	 * @see #getInstance(Context context)
	 */
	private DatabaseHelper(final Context context) {
		super(context, "shp.db", null, DatabaseHelper.DATABASE_VERSION);
		// The context is stored before the database is opened, because opening may run onCreate or
		// onUpgrade, and those read their scripts through it.
		this.context = context;
		this.database = getWritableDatabase();
	}

	/**
	 * インスタンスを取得する。
	 *
	 * @param context コンテキスト
	 * @return インスタンス
	 */
	public static DatabaseHelper getInstance(final Context context) {
		if (DatabaseHelper.instance == null) {
			// The application context is kept, so the single shared instance holds no reference to
			// the caller's own context.
			DatabaseHelper.instance = new DatabaseHelper(context.getApplicationContext());
		}
		return DatabaseHelper.instance;
	}

	/**
	 * SQLリソースIDで指定されたリソース内のSQL文を実行する。
	 *
	 * @param db データベース
	 * @param resourceId SQLリソースID
	 */
	private void executeScriptInTransaction(final SQLiteDatabase db, final int resourceId) {
		try {
			db.beginTransaction();
			// Statements are split on every semicolon, so no script can carry a semicolon inside a
			// string literal or a trigger body.
			final String[] sql = this.context.getResources().getString(resourceId).split(";");
			for (final String sqlLine : sql) {
				db.execSQL(sqlLine);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLリソースIDで指定されたリソース内のSQL文を実行する。
	 *
	 * @param db データベース
	 * @param resourceId SQLリソースID
	 */
	private void executeScript(final SQLiteDatabase db, final int resourceId) {
		final String[] sql = this.context.getResources().getString(resourceId).split(";");
		for (final String sqlLine : sql) {
			db.execSQL(sqlLine);
		}
	}

	/**
	 * バックアップからリストアする前に必要な処理を行う。
	 */
	public final void applyBeforeRestore() {
		executeScript(this.database, R.string.beforeRestore);
	}

	/**
	 * データを最適化する。
	 */
	public final void vacuum() {
		this.database.execSQL("VACUUM");
	}

	/**
	 * トランザクションを開始する。
	 */
	public final void beginTransaction() {
		if (!this.database.inTransaction()) {
			this.database.beginTransaction();
		}
	}

	/**
	 * トランザクションを終了する。
	 */
	public final void endTransaction() {
		if (this.database.inTransaction()) {
			// Ending always marks the transaction successful first, so this commits instead of
			// rolling back. It does nothing when no transaction is open.
			this.database.setTransactionSuccessful();
			this.database.endTransaction();
		}
	}

	/**
	 * トランザクションを再起動する。
	 */
	public final void restartTransaction() {
		endTransaction();
		beginTransaction();
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		executeScript(db, R.string.createTable);
		executeScriptInTransaction(db, R.string.createData);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// 必要なバージョンの分だけ、個別SQLを実行する
		switch (oldVersion) {
		// The cases fall through. From version 1 all four scripts run in order, from 2 the last
		// three run, from 3 only upgradeData3 runs, and any other version runs none.
		case 1:
			executeScript(db, R.string.upgradeTable1);
		case 2:
			executeScript(db, R.string.upgradeTable2);
			executeScriptInTransaction(db, R.string.upgradeData2);
		case 3:
			executeScriptInTransaction(db, R.string.upgradeData3);
		default:
		}
	}

}
