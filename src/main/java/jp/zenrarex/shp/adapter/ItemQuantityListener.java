package jp.zenrarex.shp.adapter;

import android.widget.CheckBox;

import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.view.LevelChangeListener;

/**
 * 品切れリスナ
 */
final class ItemQuantityListener implements LevelChangeListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	private final CheckBox shoppingCheck;
	
	ItemQuantityListener(ItemListAdapter adapter, ShoppingItem item, CheckBox shoppingCheck) {
		this.adapter = adapter;
		this.item = item;
		this.shoppingCheck = shoppingCheck;
	}

	@Override
	public final void onLevelChanged(int currentLevel) {
		// 蓄積量を保持
		item.stockLevel = currentLevel;
		// The shopping check box is disabled only for a standing item at stock level 0. For
		// example, a standing item at level 2 stays enabled, and one at level 0 is disabled.
		this.shoppingCheck.setEnabled(!item.stockManaged || item.stockLevel != 0);
	}

}
