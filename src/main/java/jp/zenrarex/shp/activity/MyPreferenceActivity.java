/*
 * Preference screen for the memo display types, with static getters that other activities read, as
 * ItemListActivity does for the catalog type. Each memo preference shows as its summary the
 * display name of its stored value. That name comes from a static map built from two parallel
 * resource arrays. The change listener is registered in onResume and removed in onPause, so the
 * summaries follow changes only while the screen is visible.
 */
package jp.zenrarex.shp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.HashMap;

import jp.zenrarex.shp.R;

public class MyPreferenceActivity extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private Preference shoppingMemoPref;
	private Preference catalogMemoPref;
	
	/**
	 * An unset preference yields "none".
	 */
	public static String getDisplayMemoTypeShoppingList(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(DISPLAY_MEMO_TYPE_SHOPPING_LIST, DISPLAY_MEMO_TYPE_NONE);
	}
	public static String getDisplayMemoTypeCatalog(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(DISPLAY_MEMO_TYPE_CATALOG, DISPLAY_MEMO_TYPE_NONE);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preference);
        // The map is static, so it is filled only on the first creation and reused later. The two
        // arrays must be the same length and in matching order, since entry i of the values is
        // paired with entry i of the names.
        if (memoTypeNames.isEmpty()) {
        	String[] values = getResources().getStringArray(R.array.display_memo_type_value);
        	String[] names = getResources().getStringArray(R.array.display_memo_type_name);
        	int size = names.length;
        	for(int i=0; i<size; i++) {
        		memoTypeNames.put(values[i], names[i]);
        	}
        }
        
        shoppingMemoPref = findPreference(DISPLAY_MEMO_TYPE_SHOPPING_LIST);
        catalogMemoPref = findPreference(DISPLAY_MEMO_TYPE_CATALOG);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    	// A stored value missing from the map gives a null summary.
    	shoppingMemoPref.setSummary((CharSequence) memoTypeNames.get(getDisplayMemoTypeShoppingList(this)));
    	catalogMemoPref.setSummary((CharSequence) memoTypeNames.get(getDisplayMemoTypeCatalog(this)));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// The key is matched against string resources, whereas findPreference and the getters use
    	// the constants below; both must name the same keys for a summary to refresh.
    	if (getResources().getString(R.string.key_display_memo_type_shopping_list).equals(key)) {
            shoppingMemoPref.setSummary((CharSequence) memoTypeNames.get(getDisplayMemoTypeShoppingList(this)));
        }
        else if (getResources().getString(R.string.key_display_memo_type_catalog).equals(key)) {
            catalogMemoPref.setSummary((CharSequence) memoTypeNames.get(getDisplayMemoTypeCatalog(this)));
        }
    }

    private static final String DISPLAY_MEMO_TYPE_SHOPPING_LIST = "memoTypeShopping";
    private static final String DISPLAY_MEMO_TYPE_CATALOG = "memoTypeCatalog";
    private static final String DISPLAY_MEMO_TYPE_NONE = "none";
    /**
     * Maps stored preference values to their display names and is shared by all instances.
     */
    private static HashMap memoTypeNames = new HashMap(3);
}
