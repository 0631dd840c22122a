/*
 * Binds items to Android's built-in multiple-choice row, a CheckedTextView. Each row shows the
 * item's name, takes its check mark from shoppingFlag, and gets a StockCheckListener for clicks.
 * The item manager from ManagerRegistry is kept in dataSource.
 */
package jp.zenrarex.shp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;

/**
 * 在庫管理（在庫）の一覧画面で使用するアダプタ
 */
public class StockMiddleListAdapter extends ArrayAdapter<ShoppingItem> {

	protected LayoutInflater inflater;
	ItemSyncQueue dataSource;

	public StockMiddleListAdapter(Context context, List<ShoppingItem> items) {
		super(context, 0, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataSource = ManagerRegistry.getInstance(context).getItemManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A recycled row is reused; a new row is inflated only when none is offered.
			convertView = inflater.inflate(android.R.layout.select_dialog_multichoice, null);
		}
		CheckedTextView checkBox = (CheckedTextView) convertView.findViewById(android.R.id.text1);

		ShoppingItem item = getItem(position);
		// A null item leaves a recycled row showing its previous text, check mark and listener.
		if (item != null) {
			checkBox.setText(item.name);
			checkBox.setChecked(item.shoppingFlag);
			checkBox.setOnClickListener(new StockCheckListener(this, item));
		}
		return convertView;
	}

}
