/*
 * Keeps all places in memory in three views (by id, as a list and by name), filled from PlaceTable
 * when the cache is built and again on reload. add writes a new place to the table at once, while
 * updates and deletions are queued through BaseCache and written by flush.
 */
package jp.zenrarex.shp.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.zenrarex.shp.model.BaseModel;
import jp.zenrarex.shp.model.Place;

/**
 * 場所データのキャッシュを操作するクラスです。
 * 
 */
public final class PlaceManager extends BaseCache {

	private HashMap placesByName = new HashMap();
	private ArrayList places;
	PlaceTable placeTable;

	PlaceManager(Context context) {
		super(context);
		this.placeTable = new PlaceTable(context);
		reload();
	}

	/**
	 * 引数で指定した名称の場所を返します。
	 */
	public Place getPlaceByName(String name) {
		return (Place) placesByName.get(name);
	}

	/**
	 * キャッシュのデータをクリアして再ロードします。
	 */
	public void reload() {
		this.places = placeTable.loadAllPlaces();
		cacheById.clear();
		placesByName.clear();
		Iterator iter = places.iterator();
		while (iter.hasNext()) {
			Place p = (Place) iter.next();
			cacheById.put(p.id, p);
			// Id 0 is the default place: it stays in cacheById for getDefaultPlace but is left out
			// of the list and the name map, so getPlaces and count exclude it. Removing it through
			// the iterator avoids ConcurrentModificationException.
			if (p.id == 0) {
				iter.remove();
			} else {
				placesByName.put(p.name, p);
			}
		}
	}

	@Override
	public void markDeleted(BaseModel m) {
		Place p = (Place) m;
		super.markDeleted(m);
		places.remove(p);
		placesByName.remove(p.name);
	}

	/**
	 * 場所をリストに追加します。
	 */
	public void add(Place p) {
		p.id = placeTable.insert(p);
		cacheById.put(p.id, p);
		places.add(p);
		placesByName.put(p.name, p);
	}

	/**
	 * 
	 * 場所が指定されていないアイテムに設定されるデフォルトの場所を返します。
	 */
	public Place getDefaultPlace() {
		return (Place) cacheById.get(0);
	}

	@Override
	public void markUpdated(BaseModel m) {
		Place updated = (Place) m;
		super.markUpdated(updated);
		Place original = (Place) cacheById.get(updated.id);
		// The cached place may already carry the new name, so its entry is found by value.
		placesByName.values().remove(original);
		placesByName.put(updated.name, updated);
	}

	public ArrayList getPlaces() {
		return places;
	}

	public ArrayList getActivePlaces() {
		// Queries the table on each call instead of using the cache, and returns only the places
		// that have pending items.
		return placeTable.loadPlacesWithItems();
	}

	@Override
	public void flush() {
		if (queue.size() > 0) {
			Iterator iter = queue.iterator();
			while (iter.hasNext()) {
				BaseModel m = (BaseModel) iter.next();
				switch (m.opType) {
				case 4:
					Place added = (Place) m;
					// The generated row id is stored back on the model.
					added.id = placeTable.insertPlace(added);
					break;
				case 3:
					placeTable.remove(m);
					break;
				case 2:
					placeTable.save(m);
					break;
				}
			}
			queue.clear();
		}
	}

	public int count() {
		return places.size();
	}

}
