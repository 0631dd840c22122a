/*
 * Holds one process-wide registry that lazily creates a single cache of each kind (item, category
 * and place) and returns that same object on every later call. The first Context passed to
 * getInstance is kept and used to build all of the caches.
 */
package jp.zenrarex.shp.database;

import android.content.Context;

import java.util.HashMap;

/**
 * キャッシュクラスのシングルトンを管理するクラスです。
 * 
 */
public final class ManagerRegistry {

	private static ManagerRegistry instance;
	/**
	 * These boxed keys index managers, and HashMap matches them by value, so each getter finds the
	 * entry that its first call stored.
	 */
	public static final Integer ITEM_MANAGER_KEY = 0;
	public static final Integer CATEGORY_MANAGER_KEY = 1;
	public static final Integer PLACE_MANAGER_KEY = 2;

	private Context context;
	private HashMap managers = new HashMap();

	private ManagerRegistry(Context c) {
		this.context = c;
	}

	/**
	 * Later calls ignore c and return the instance built with the first context.
	 */
	public static ManagerRegistry getInstance(Context c) {
		if (instance == null) {
			instance = new ManagerRegistry(c);
		}
		return instance;
	}

	public ItemSyncQueue getItemManager() {
		BaseCache manager = (BaseCache) managers.get(ITEM_MANAGER_KEY);
		if (manager == null) {
			manager = new ItemSyncQueue(context);
			managers.put(ITEM_MANAGER_KEY, manager);
		}
		return (ItemSyncQueue) manager;
	}

	public CategoryCache getCategoryManager() {
		BaseCache manager = (BaseCache) managers.get(CATEGORY_MANAGER_KEY);
		if (manager == null) {
			manager = new CategoryCache(context);
			managers.put(CATEGORY_MANAGER_KEY, manager);
		}
		return (CategoryCache) manager;
	}

	public PlaceManager getPlaceManager() {
		BaseCache manager = (BaseCache) managers.get(PLACE_MANAGER_KEY);
		if (manager == null) {
			manager = new PlaceManager(context);
			managers.put(PLACE_MANAGER_KEY, manager);
		}
		return (PlaceManager) manager;
	}

}
