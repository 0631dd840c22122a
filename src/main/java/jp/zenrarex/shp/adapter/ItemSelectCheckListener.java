package jp.zenrarex.shp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.view.OkCautionNgButton;

/**
 * 買い物かごに格納するチェックリスナ
 */
final class ItemSelectCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ItemListAdapter adapter;
	private final ShoppingItem item;
	private final CheckBox shoppingCheck;
	private final OkCautionNgButton okCautionNgButton;
	
	ItemSelectCheckListener(ItemListAdapter adapter, ShoppingItem item, CheckBox shoppingCheck, OkCautionNgButton okCautionNgButton) {
		this.adapter = adapter;
		this.item = item;
		this.shoppingCheck = shoppingCheck;
		this.okCautionNgButton = okCautionNgButton;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBtn, boolean selected) {
		item.stockManaged = selected;
		// チェックした場合はOKボタンを表示する
		if (selected) {
			// A selected item with quantity 0 disables its checkbox, so it cannot be unchecked
			// until the quantity is non-zero. ItemQuantityListener applies the same rule.
			this.shoppingCheck.setEnabled(item.stockLevel != 0);
			okCautionNgButton.setVisibility(View.VISIBLE);
		} else {
			this.shoppingCheck.setEnabled(true);
			okCautionNgButton.setVisibility(View.INVISIBLE);
		}
	}

}
