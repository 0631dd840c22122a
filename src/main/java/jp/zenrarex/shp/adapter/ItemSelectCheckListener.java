package jp.zenrarex.shp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.view.OkCautionNgButton;

/**
 * 常備品フラグのチェックリスナ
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
			// A standing item at stock level 0 has its shopping check box disabled until the
			// level is above 0. ItemQuantityListener applies the same rule.
			this.shoppingCheck.setEnabled(item.stockLevel != 0);
			okCautionNgButton.setVisibility(View.VISIBLE);
		} else {
			this.shoppingCheck.setEnabled(true);
			okCautionNgButton.setVisibility(View.INVISIBLE);
		}
	}

}
