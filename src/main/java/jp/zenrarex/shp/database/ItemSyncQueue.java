package jp.zenrarex.shp.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.ShoppingItem;

/**
 * Queues item operations and writes them to the database on flush.
 */
public final class ItemSyncQueue extends BaseCache {

	/**
	 * Static and replaced by each new instance. The static loaders throw NullPointerException
	 * until one instance has been constructed.
	 */
	static ItemTable dao;

	/**
	 * Constructor.
	 *
	 * @param context application context
	 */
	ItemSyncQueue(final Context context) {
		super(context);
		dao = new ItemTable(context);
	}

	/**
	 * @return a list of items
	 * @see ItemTable#loadPending()
	 */
	public static ArrayList loadPendingItems() {
		return dao.loadPending();
	}

	/**
	 * Returns list of items in the specified category.
	 *
	 * @param categoryId the specified category
	 * @return a list of items
	 */
	public static ArrayList loadItemsByCategory(final int categoryId) {
		return dao.loadByCategory(categoryId);
	}

	/**
	 * @return a list of items
	 * @see ItemTable#loadNeedsStock()
	 */
	public static ArrayList loadNeedsStockItems() {
		return dao.loadNeedsStock();
	}

	/**
	 * @return a list of items
	 * @see ItemTable#loadAllItems()
	 */
	public static ArrayList loadStockItems() {
		return dao.loadAllItems();
	}

	/**
	 * Queues moving all items of one category into another.
	 *
	 * @param targetCategoryId the category to contain the items
	 * @param sortOffset the offset added to the items' sort_seq
	 * @param sourceCategoryId the category the items are moved from
	 */
	public final void queueCategoryMove(final int targetCategoryId, final int sortOffset, final int sourceCategoryId) {
		final BaseModel model = new BaseModel();
		// Op 13 carries the target category in id and the source in oldId. For example, with
		// sortOffset 10, an item at SORT_SEQ 2 ends at 12.
		model.opType = 13;
		model.id = targetCategoryId;
		model.sortOffset = sortOffset;
		model.oldId = sourceCategoryId;
		this.queue.add(model);
	}

	/**
	 * Queues clearing the item's flags and memo and saving it.
	 *
	 * @param newItem the item to save
	 */
	public final void queueItemSave(final ShoppingItem newItem) {
		// The flags and memo are cleared at flush, not here, so the item keeps its values until
		// then.
		newItem.opType = 10;
		this.queue.add(newItem);
	}

	/**
	 * Queues deleting all items of the specified category.
	 *
	 * @param categoryId the id of the category
	 */
	public final void queueCategoryDelete(final int categoryId) {
		final BaseModel model = new BaseModel();
		model.id = categoryId;
		model.opType = 11;
		this.queue.add(model);
	}

	/**
	 * Queues an update of the specified item.
	 *
	 * @param item the item to update
	 */
	public final void queueItemUpdate(final ShoppingItem item) {
		// At flush, op 15 passes the item to updateItem.
		item.opType = 15;
		this.queue.add(item);
	}

	/**
	 * Flushes all queued operations at one time.
	 */
	@Override
	public final void flush() {
		// Operations run in HashSet order, each in its own transaction unless the caller already
		// opened one. No single transaction covers the whole flush.
		if (this.queue.size() > 0) {
			for (final Iterator q = this.queue.iterator(); q.hasNext();) {
				final BaseModel op = (BaseModel) q.next();
				switch (op.opType) {
				case 1:
					// insert, shifting the sort order of other rows
					op.id = dao.insert(op);
					break;
				case 2:
					dao.save(op);
					break;
				case 3:
					dao.remove(op);
					break;
				case 4:
					// insert without shifting the sort order
					op.id = dao.insertItem((ShoppingItem) op);
					break;
				case 10: {
					// clear flags and memo, then update
					final ShoppingItem item = (ShoppingItem) op;
					item.shoppingFlag = false;
					item.checked = false;
					item.stockLevel = 2;
					item.tempItemMemo = null;
					dao.updateItem(item);
					break;
				}
				case 11:
					dao.execSqlWithArgs("DELETE FROM ITEM_TBL WHERE ITEM_CATEGORY_ID = ?", new String[] {
							String.valueOf(op.id) });
					break;
				case 12:
					// Op 12 moves every item of place op.id to PLACE_ID 0.
					dao.execSql("UPDATE ITEM_TBL SET PLACE_ID = 0 WHERE PLACE_ID = ?", new String[] {
							String.valueOf(op.id) });
					break;
				case 13:
					dao.execSql("UPDATE ITEM_TBL SET ITEM_CATEGORY_ID = ?, SORT_SEQ = SORT_SEQ + ? WHERE ITEM_CATEGORY_ID = ?",
							new String[] { String.valueOf(op.id),
							String.valueOf(op.sortOffset),
							String.valueOf(op.oldId) });
					break;
				case 14:
					dao.execSql("UPDATE ITEM_TBL SET PLACE_ID = ? WHERE PLACE_ID = ?",
							new String[] { String.valueOf(op.id),
							String.valueOf(op.oldId) });
					break;
				case 15:
					dao.updateItem(((ShoppingItem) op));
					break;
				default:
					break;
				}
			}
			// Reached only if every operation succeeded. If one throws, the whole queue remains,
			// including operations already applied, and a later flush runs them again.
			this.queue.clear();
		}
	}

}
