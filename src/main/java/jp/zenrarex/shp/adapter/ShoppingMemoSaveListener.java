/*
 * Saves a ShoppingListAdapter memo dialog when OK is pressed. The item at the stored position gets
 * its price, temporary memo, place and expiration date from the dialog's text views, and an empty
 * field clears the value. The place change keeps both places' itemCount in step, the item is
 * queued on dataSource, and the list is redrawn. The item's own memo is left as it was.
 */
package jp.zenrarex.shp.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

import java.math.BigDecimal;

import jp.zenrarex.shp.model.Place;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.dialog.DateFormatUtil;

/**
 * 「メモを」を保存した場合のデータ保存リスナ
 * @see ItemMemoSaveListener
 */
final class ShoppingMemoSaveListener implements DialogInterface.OnClickListener {

	final ShoppingListAdapter adapter;
	private final int position;
	private final TextView priceView;
	private final TextView memoView;
	private final TextView placeView;
	private final TextView expirationView;
	
	ShoppingMemoSaveListener(ShoppingListAdapter adapter, int position, TextView priceView, TextView memoView, TextView placeView, TextView expirationView) {
		this.adapter = adapter;
		this.position = position;
		this.priceView = priceView;
		this.memoView = memoView;
		this.placeView = placeView;
		this.expirationView = expirationView;
	}

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The row is fetched at click time, so position must still point at the edited item.
		final ShoppingItem current = adapter.getItem(position);
		switch (which) {
			// OKクリック
			case DialogInterface.BUTTON_POSITIVE :
				// input 単価入力
				if(priceView.length() > 0) {
					// The price text must be a decimal such as 98.5, or BigDecimal throws
					// NumberFormatException before anything changes.
					current.guidePrice = new BigDecimal(priceView.getText().toString());
				} else {
					current.guidePrice = null;
				}
				// input メモ1
				if (memoView.length() > 0) {
					current.tempItemMemo = memoView.getText().toString();
				} else {
					current.tempItemMemo = null;
				}
				// 場所移動
				// 場所の場預り数を減らす
				current.place.itemCount--;
				// For example, moving from a place holding 5 items to one holding 2 leaves 4 and
				// 3.
				if(placeView.length() > 0) {
					String placeName = placeView.getText().toString();
					// 移動先の「場所」
					Place place = adapter.placeDataSource.getPlaceByName(placeName);
					// 作成されていない
					if (place == null) {
						place = new Place();
						place.name = placeName;
						place.itemCount = 0;
						// A new place goes last. With 3 places, sortSeq and oldSortSeq become
						// 3, and its itemCount goes from 0 to 1 below.
						place.sortSeq = adapter.placeDataSource.count();
						place.oldSortSeq = place.sortSeq;
						adapter.placeDataSource.add(place);
					}
					current.place = place;
				} else {
					current.place = adapter.placeDataSource.getDefaultPlace();
				}
				current.place.itemCount++;
				// 期限入力
				if(expirationView.length() > 0) {
					current.expirationDate = DateFormatUtil.parseDate(expirationView.getText().toString());
				} else {
					current.expirationDate = null;
				}
				// The update is queued first, then the dialog closes and the list refreshes, so
				// the rows show the new values.
				adapter.dataSource.queueItemUpdate(current);
				dialog.dismiss();
				adapter.notifyDataSetChanged();
				break;
		}

	}

}
