/*
 * Keeps the adapter's checkedItems collection in step with one category's check box: checking it
 * adds that category, and unchecking it removes the category.
 */
package jp.zenrarex.shp.adapter;

import android.widget.CompoundButton;

import jp.zenrarex.shp.model.Category;

/**
 * カテゴリのチェックボックスのクリックリスナー
 */
final class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Package-visible, so each change reaches the adapter's shared checkedItems directly.
	 */
	final CategoryListAdapter adapter;
	private final Category category;
	
	CategoryCheckListener(CategoryListAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			adapter.checkedItems.add(category);
		} else {
			adapter.checkedItems.remove(category);
		}
	}

}
