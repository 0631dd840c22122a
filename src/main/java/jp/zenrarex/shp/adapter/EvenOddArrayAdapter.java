/*
 * Base ArrayAdapter that colours each row view by position parity, using two colours resolved once
 * in the constructor. Subclasses inflate and fill the row themselves and pass it to this getView
 * for colouring.
 */
package jp.zenrarex.shp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class EvenOddArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * 親のArrayAdapterのコンストラクタを呼び出しつつ、
	 * レイアウト変換オブジェクトの初期化を行う。
	 * 
	 * @see ArrayAdapter#ArrayAdapter(Context, int, List)
	 */
	public EvenOddArrayAdapter(Context context, int textViewResId, List<T> objects, int oddColorId, int evenColorId) {
		super(context, textViewResId, objects);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		Resources r = context.getResources();
		oddColor = r.getColor(oddColorId);
		evenColor = r.getColor(evenColorId);
	}
	
	@SuppressWarnings("unchecked")
	public EvenOddArrayAdapter(Context context, List<T> objects, int oddColorId, int evenColorId) {
		// Passes 0 as the resource id; row views are built by subclasses with inflater.
		this(context, 0, objects, oddColorId, evenColorId);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// Position 3 has its low bit set and gets oddColor; positions 0 and 4 get evenColor. A
			// null view is returned without colouring.
			convertView.setBackgroundColor(((position & 1) == 1)?oddColor:evenColor);
		}
		return convertView;
	}


	/** レイアウト変換オブジェクト */
	protected LayoutInflater inflater;

	/** 奇数行背景色 */
	private int oddColor;	
	/** 偶数行背景色 */
	private int evenColor;

}
