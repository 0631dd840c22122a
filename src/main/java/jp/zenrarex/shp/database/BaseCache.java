/*
 * Keeps models in memory by id and collects pending changes as models whose opType says what to
 * write. Subclasses implement flush to write them, and scheduleFlush defers that write to a later
 * turn of the handler's thread.
 */
package jp.zenrarex.shp.database;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

import jp.zenrarex.shp.model.BaseModel;

/**
 * すべてのデータを保持するクラスの基底クラスです。
 * 変更はオペレーションキューに追加され,
 * FlushTaskによって非同期的に実行されます.
 * 
 */
public abstract class BaseCache {

	protected final HashSet queue = new HashSet();
	protected final HashMap cacheById = new HashMap();
	protected Context context;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * the cache, and that thread must have one.
	 */
	protected final Handler handler = new Handler();

	BaseCache(Context context) {
		this.context = context;
	}

	/**
	 * 指定した要素の状態を削除済みにします。
	 */
	public void markDeleted(BaseModel m) {
		// State codes: 1 inserted, 2 updated, 3 deleted, 4 inserted keeping its sort order.
		m.opType = 3;
		// Removed at once, so getById returns null for this id even before flush runs.
		cacheById.remove(m.id);
		queue.add(m);
	}

	/**
	 * 指定した要素の状態を変更済みにします。
	 */
	public void markUpdated(BaseModel m) {
		m.opType = 2;
		queue.add(m);
	}

	/**
	 * 保留中の変更をデータベースに反映します。
	 */
	public abstract void flush();

	/**
	 * 引数で指定したIDに対応する要素を返します。
	 */
	public final BaseModel getById(int id) {
		return (BaseModel) cacheById.get(id);
	}

	/**
	 * 指定した要素の状態を、表示順を保ったまま追加済みにします。
	 */
	public final void markInsertedKeepingOrder(BaseModel m) {
		m.opType = 4;
		queue.add(m);
	}

	/**
	 * 指定した要素の状態を新規追加にします。
	 */
	public final void markInserted(BaseModel i) {
		i.opType = 1;
		queue.add(i);
	}

	/**
	 * 非同期で保留データを保存するようリクエストします。
	 */
	public final void scheduleFlush() {
		handler.post(new FlushTask(this));
	}

}
