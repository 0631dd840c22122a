/*
 * List adapter for categories that draws each row with a name and a checkbox and keeps the checked
 * categories in a SortedItemSet ordered by comparator 0. Row background parity comes from
 * EvenOddArrayAdapter, each row's checkbox gets its own CategoryCheckListener, and a caller can
 * attach a change listener to the checked set.
 */
package jp.zenrarex.shp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.dialog.ChangeListener;
import jp.zenrarex.shp.dialog.ComparatorFactory;
import jp.zenrarex.shp.dialog.SortedItemSet;
import jp.zenrarex.shp.model.Category;

public class CategoryListAdapter extends EvenOddArrayAdapter {
	public CategoryListAdapter(Context context, List list) {
		super(context, list, R.color.white_red, R.color.light_red);
	}
	

	public void addItems(Collection c) {
		checkedItems.addAll(c);
	}
	
	public void clearCheck() {
		checkedItems.clear();
	}

	public Category getCheckedItem() {
		// Returns the checked category that comes first in the set's comparator order.
		return (Category) checkedItems.first(); 
	}

	public SortedItemSet getCheckedItems() {
		return checkedItems;
	}
	/**
	 * 一行を構成するViewを取得する
	 * <p>
	 * 指定された位置に応じた文字列を設定し、適切なリスナーを設定する。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// 設定値なしの場合、新たにつくる。
			view = inflater.inflate(R.layout.category_list_row,
					null);
		} else {
			view = convertView;
		}
		TextView text = (TextView) view.findViewById(R.id.nameText);
		CheckBox check = (CheckBox) view.findViewById(R.id.checkBtn);

		Category c = (Category) getItem(position);

		if (c != null) {
			// 分類名を設定
			text.setText(c.name);
			// 選択時のアクションを設定
			check.setOnCheckedChangeListener(new CategoryCheckListener(this, c));
			// 選択済み分類はチェックを有効に
			check.setChecked(checkedItems.contains(c));
		}
		return super.getView(position, view, parent);
	}
	

	/**
	 * A change listener set earlier stays with the old set, so setOnChangedCheckListener has to be
	 * called again after this.
	 */
	public void setCheckedItems(SortedItemSet checkedItems) {
		this.checkedItems = checkedItems;
	}
	
	
	public void setOnChangedCheckListener(ChangeListener changeListener) {
		this.checkedItems.setChangeListener(changeListener);
	}


	SortedItemSet checkedItems = new SortedItemSet(ComparatorFactory
			.getComparator(0));
}
