/*
 * Applies the memo dialog's OK press to the item at the stored list position. It reads price,
 * place, expiration date and memo from the dialog's text views, and an empty field clears the
 * matching value. It moves the item between places and adjusts both places' itemCount. Then it
 * queues the item on the adapter's itemStore and redraws the list.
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
 */
final class ItemMemoSaveListener implements DialogInterface.OnClickListener {

	final ItemListAdapter adapter;
	private final int position;
	private final TextView priceView;
	private final TextView placeView;
	private final TextView expirationView;
	private final TextView memoView;
	
	ItemMemoSaveListener(ItemListAdapter adapter, int position, TextView priceView, TextView placeView
			, TextView expirationView, TextView memoView) {
		this.adapter = adapter;
		this.position = position;
		this.priceView = priceView;
		this.placeView = placeView;
		this.expirationView = expirationView;
		this.memoView = memoView;
	}

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The item is looked up by position only when OK is pressed, so position must still index
		// the row that was edited.
		final ShoppingItem current = adapter.getItem(position);
		switch (which) {
			// OKクリック
			case DialogInterface.BUTTON_POSITIVE :
				// input 単価入力
				if(priceView.length() > 0) {
					// The text must parse as a decimal such as 120.50, or BigDecimal throws
					// NumberFormatException before any item field has changed.
					current.guidePrice = new BigDecimal(priceView.getText().toString());
				} else {
					current.guidePrice = null;
				}
				// 場所移動
				// 場所の場預り数を減らす
				current.place.itemCount--;
				// Moving from a place holding 5 items to one holding 2 leaves 4 and 3. If the
				// lookup returns the same Place object, its count ends unchanged.
				if(placeView.length() > 0) {
					String placeName = placeView.getText().toString();
					// 移動先の「場所」
					Place place = adapter.placeStore.getPlaceByName(placeName);
					// 作成されていない場合は作成
					if (place == null) {
						place = new Place();
						place.name = placeName;
						place.itemCount = 0;
						// A new place goes last. With 3 places, sortSeq and oldSortSeq become
						// 3, and its itemCount goes from 0 to 1 below.
						place.sortSeq = adapter.placeStore.count();
						place.oldSortSeq = place.sortSeq;
						adapter.placeStore.add(place);
					}
					current.place = place;
				} else {
					// An empty place field puts the item in the store's default place.
					current.place = adapter.placeStore.getDefaultPlace();
				}
				current.place.itemCount++;
				// 期限入力
				if(expirationView.length() > 0) {
					current.expirationDate = DateFormatUtil.parseDate(expirationView.getText().toString());
				} else {
					current.expirationDate = null;
				}
				// input メモ2
				if (memoView.length() > 0) {
					current.memo = memoView.getText().toString();
				} else {
					current.memo = null;
				}
				// The update is queued before the dialog closes and the list refreshes, so the
				// redrawn rows show the new field values.
				adapter.itemStore.queueItemUpdate(current);
				dialog.dismiss();
				adapter.notifyDataSetChanged();
				break;
		}

	}
	
}
