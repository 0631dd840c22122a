package jp.zenrarex.shp.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Category;

/**
 * Provides in-memory cache for category data.
 */
public final class CategoryCache extends BaseCache {

	CategoryDao dao;
	/**
	 * The list and cacheById hold the same Category objects. reload rebuilds both from the
	 * database.
	 */
	private ArrayList categories;

	/**
	 * Constructor. Loads all categories into cache.
	 *
	 * @param context application context
	 */
	CategoryCache(final Context context) {
		super(context);
		this.dao = new CategoryDao(context);
		reload();
	}

	/**
	 * Reloads all categories into the cache.
	 */
	public final void reload() {
		// A new list replaces the old one. A list returned earlier by getCategories is no longer
		// the one kept up to date.
		categories = dao.loadAll();
		cacheById.clear();
		for (
			final Iterator i = categories.iterator();
			i.hasNext();) {
			 final Category c = (Category) i.next();
			 cacheById.put(c.id, c);
		}
	}

	@Override
	public final void markDeleted(final BaseModel model) {
		removeCategory((Category) model);
	}

	/**
	 * Inserts the category into the database and adds it to the cache.
	 *
	 * @param category the category to add to cache.
	 */
	public final void addCategory(final Category category) {
		// The generated id is stored on the category before it is used as the map key. dao.insert
		// also shifts sortSeq by one.
		final int id = category.id = dao.insert(category);
		cacheById.put(id, category);
		categories.add(category);
	}

	/**
	 * @return all categories as a list.
	 */
	public final ArrayList getCategories() {
		return this.categories;
	}

	/**
	 * @return categories having items in shopping or out of stock, as a list.
	 */
	public final ArrayList getUsedCategories() {
		// This is not cached: the database is queried on every call.
		return this.dao.loadWithShoppingItems();
	}

	/**
	 * @return the number of categories in cache.
	 */
	public final int count() {
		return this.categories.size();
	}

	/**
	 * Removes the specified category from cache.
	 *
	 * @param category the category to remove
	 */
	public final void removeCategory(final Category category) {
		super.markDeleted(category);
		this.categories.remove(category);
	}

	@Override
	public final void flush() {
		// Queued operations run in HashSet order. Unknown codes are skipped. The cache is
		// reloaded only when something was queued, so the database order replaces the in-memory
		// order.
		if (this.queue.size() > 0) {
			for (final Iterator q = this.queue.iterator(); q.hasNext();) {
				final BaseModel model = (BaseModel) q.next();
				switch (model.opType) {
				case 1:
					// insert, shifting the sort order of other rows
					model.id = dao.insert(model);
					break;
				case 2:
					dao.save(model);
					break;
				case 3:
					dao.remove(model);
					break;
				case 4:
					// insert without shifting the sort order
					model.id = dao.insertCategory((Category) model);
					break;
				default:
					break;
				}
			}
			this.queue.clear();
			reload();
		}
	}
}
