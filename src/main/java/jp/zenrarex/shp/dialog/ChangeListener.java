package jp.zenrarex.shp.dialog;

public interface ChangeListener {
	/**
	 * Called after add, remove and removeAll, and before clear empties the set.
	 */
	void onChanged(SortedItemSet set);
}
