package jp.zenrarex.shp.dialog;

public interface ChangeListener {
	/**
	 * Called after add, remove, removeAll and clear.
	 */
	void onChanged(SortedItemSet set);
}
