/*
 * Maps an int sort code to a comparator and caches it, so each code yields one shared comparator
 * object for the life of the process, and every comparator is handed the single private factory
 * instance.
 */
package jp.zenrarex.shp.dialog;

import java.text.Collator;
import java.util.HashMap;

/**
 * 並べ替えキークラスを提供します．
 * 一度生成したキーはキャッシュし，同じキーの生成要求時はキャッシュしたものを返します．
 */
public final class SortKeyFactory
{
	//---------------------------------------------------------------
	//  Field.
	//---------------------------------------------------------------
	/**
	 * インスタンス．
	 */
	private static SortKeyFactory INSTANCE = new SortKeyFactory();

	/**
	 * キャッシュされたキー．
	 */
	private static HashMap cache = new HashMap();

	/**
	 * 照合処理．
	 */
	static Collator collator = Collator.getInstance();


	//---------------------------------------------------------------
	//  Constructor.
	//---------------------------------------------------------------
	/**
	 * インスタンス生成の防止のためのコンストラクタ．
	 */
	private SortKeyFactory()
	{
		
	}


	//---------------------------------------------------------------
	//  Method.
	//---------------------------------------------------------------
	/**
	 * 並べ替えキークラスの生成を行います．
	 *
	 * @param value 要求されたキーのタイプ
	 * @return BaseItemComparator 並べ替えキー
	 */
	public static BaseItemComparator getSortKey(int value)
	{
		// The cache key is the raw code, so a repeated request returns the same object without
		// building a new one.
		BaseItemComparator key = (BaseItemComparator)cache.get(Integer.valueOf(value));

		if ( key == null )
		{
			// 上位4ビットが対象，下位4ビットが方向（1:昇順，2:降順）
			switch ( value )
			{
				// Worked example: 17 is 0x11, target 1 ascending; 18 is 0x12, the same target
				// descending; 161 is 0xA1, target 10 ascending.
				case 17:
					key = new ItemNameAscComparator(INSTANCE);
					break;
				case 18:
					key = new ItemNameDescComparator(INSTANCE);
					break;
				case 65:
					key = new PriceAscComparator(INSTANCE);
					break;
				case 66:
					key = new PriceDescComparator(INSTANCE);
					break;
				case 49:
					key = new StockLevelAscComparator(INSTANCE);
					break;
				case 50:
					key = new StockLevelDescComparator(INSTANCE);
					break;
				case 81:
					key = new MemoAscComparator(INSTANCE);
					break;
				case 82:
					key = new MemoDescComparator(INSTANCE);
					break;
				case 113:
					key = new PlaceAscComparator(INSTANCE);
					break;
				case 114:
					key = new PlaceDescComparator(INSTANCE);
					break;
				case 129:
					key = new PlaceNameAscComparator(INSTANCE);
					break;
				case 130:
					key = new PlaceNameDescComparator(INSTANCE);
					break;
				case 145:
					key = new CategoryNameAscComparator(INSTANCE);
					break;
				case 146:
					key = new CategoryNameDescComparator(INSTANCE);
					break;
				case 33:
					key = new CheckedAscComparator(INSTANCE);
					break;
				case 34:
					key = new CheckedDescComparator(INSTANCE);
					break;
				case 161:
					key = new ExpirationAscComparator(INSTANCE);
					break;
				case 162:
					key = new ExpirationDescComparator(INSTANCE);
					break;
				case 177:
					key = new TempMemoAscComparator(INSTANCE);
					break;
				case 178:
					key = new TempMemoDescComparator(INSTANCE);
					break;
				case 97:
					key = new StatusAscComparator(INSTANCE);
					break;
				case 98:
					key = new DoneAscComparator(INSTANCE);
					break;
				// Any code not listed, including zero or a negative value, falls back to the
				// default comparator.
				default:
					key = new DefaultItemComparator(INSTANCE);
			}

			// The fallback is cached under the requested code too, so every distinct unknown code
			// adds its own entry pointing to a separate default comparator.
			cache.put(Integer.valueOf(value), key);
		}

		// Never null here: either the cached entry or the one just built and stored.
		return key;
	}
}
