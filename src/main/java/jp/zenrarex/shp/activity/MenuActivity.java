/*
 * Top menu screen that starts the catalog, the category list and the shopping list with request
 * codes 2, 4 and 3, and opens the help URL with ACTION_VIEW. Any child that returns result code 2
 * makes this screen finish too, whatever the request code.
 */
package jp.zenrarex.shp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.dialog.InputDialogs;

public class MenuActivity extends Activity {

	public void onClickMenuEditCatalog(View v) {
		Intent intent = new Intent();
		intent.setClass(this, CatalogActivity.class);
		startActivityForResult(intent,2);
	}
	public void onClickMenuEditMaster(View v) {
		Intent intent = new Intent();
		intent.setClass(this, CategoryListActivity.class);
		startActivityForResult(intent,4);
	}
	public void onClickMenuHelp(View v){
		Uri uri = Uri.parse(getResources().getString(R.string.url_help_main));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
	}
	public void onClickMenuShoppingList(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ShoppingListActivity.class);
		startActivityForResult(intent,3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is checked without regard to requestCode; the exit menu in
		// ItemDetailActivity returns 2.
		if(resultCode==2){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// The returned registry is discarded; only the call to getInstance is made here.
		ManagerRegistry.getInstance(this);
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // オプションメニューインフレータを取得
        MenuInflater inflater = getMenuInflater();
        // XMLからのリソースから生成
        inflater.inflate(R.menu.menu_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Preferences opens MyPreferenceActivity and backup shows the backup dialog; any other id goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
        case R.id.preferencesMenu:
            intent.setClass(this, MyPreferenceActivity.class);
            startActivity(intent);
            break;
        case R.id.backupMenu:
            Dialog backupDialog = InputDialogs.createBackupDialog(this);
            backupDialog.show();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
}
