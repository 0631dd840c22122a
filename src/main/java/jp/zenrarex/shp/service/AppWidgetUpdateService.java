/*
 * Redraws the app's two home-screen widget kinds with counts from the pending item list. onCreate
 * resolves the component names of both providers; each onStart asks AppWidgetManager which widget
 * ids exist for each kind, and does nothing when neither has any. Otherwise it loads the items
 * once, counts them and how many are checked, and builds one RemoteViews per kind that is pushed
 * to all ids of that kind. The basic layout gets two launch buttons, the simple one a single
 * button.
 */
package jp.zenrarex.shp.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Iterator;

import jp.zenrarex.shp.R;
import jp.zenrarex.shp.model.ShoppingItem;
import jp.zenrarex.shp.activity.CatalogActivity;
import jp.zenrarex.shp.activity.ShoppingListActivity;
import jp.zenrarex.shp.database.ItemSyncQueue;
import jp.zenrarex.shp.database.ManagerRegistry;
import jp.zenrarex.shp.provider.BasicAppWidgetProvider;
import jp.zenrarex.shp.provider.SimpleAppWidgetProvider;

/**
 * ウィジェットの更新を実行します．
 */
public class AppWidgetUpdateService extends Service
{
	//---------------------------------------------------------------
	//  Field.
	//---------------------------------------------------------------
	/**
	 * 品目マネージャのインスタンス．
	 */
	private ItemSyncQueue repository;

	/**
	 * BasicAppWidgetProviderのComponentName．
	 */
	private ComponentName compBasic;

	/**
	 * SimpleAppWidgetProviderのComponentName．
	 */
	private ComponentName compSimple;


	//---------------------------------------------------------------
	//  Constructor.
	//---------------------------------------------------------------
	public AppWidgetUpdateService()
	{
	}


	//---------------------------------------------------------------
	//  Method (Kernel).
	//---------------------------------------------------------------
	public IBinder onBind(Intent intent)
	{
		// Returns null, so the service can only be started, not bound.
		return null;
	}


	/**
	 * サービスの初期化処理を行います．
	 */
	public void onCreate()
	{
		super.onCreate();

		// Fetching the item manager once per service instance opens the item table that
		// ItemSyncQueue.loadPendingItems reads on every start.
		this.repository = ManagerRegistry.getInstance(this).getItemManager();
		// Both names are created once here and reused by every onStart to query the widget ids of
		// each provider.
		compBasic = new ComponentName(this, BasicAppWidgetProvider.class);
		compSimple = new ComponentName(this, SimpleAppWidgetProvider.class);
	}


	/**
	 * ウィジェットの各コンポーネントの更新処理を行います．
	 *
	 * @param intent 呼び元からのインテント
	 * @param startId 開始ID
	 */
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		int[] basicIds = widgetManager.getAppWidgetIds(compBasic);
		int[] simpleIds = widgetManager.getAppWidgetIds(compSimple);
		// An empty id array means no widget of that kind is placed, so its view is not built.
		boolean has_bw = (basicIds.length > 0);
		boolean has_sw = (simpleIds.length > 0);

		if ( has_bw || has_sw )
		{
			// 品目リストの取得
			ArrayList list = ItemSyncQueue.loadPendingItems();
			// countMax is the total item count and countLess the number of items whose checked
			// flag is set.
			int countMax = list.size();
			int countLess = 0;

			for ( Iterator ite = list.iterator(); ite.hasNext(); )
			{
				if ( ((ShoppingItem)ite.next()).checked )
				{
					++countLess;
				}
			}

			// BasicAppWidgetProvider
			if ( has_bw )
			{
				RemoteViews view = new RemoteViews(getPackageName(), R.layout.basic_appwidget);

				// Click intents are attached on every start: updateAppWidget replaces the whole
				// view, so a view without them would leave the buttons dead.
				// インテントの設定
				Intent shopIntent = new Intent(this, ShoppingListActivity.class);
				shopIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Both pending intents use request code 0, but their intents target different
				// activities, so the system keeps them as separate pending intents.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, shopIntent, 0);
				view.setOnClickPendingIntent(R.id.shoppingListBtn, pendingIntent);
				Intent catalogIntent = new Intent(this, CatalogActivity.class);
				catalogIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				pendingIntent = PendingIntent.getActivity(this, 0, catalogIntent, 0);
				view.setOnClickPendingIntent(R.id.catalogEditBtn, pendingIntent);

				// ウィジェットの更新
				if ( countMax == countLess )
				{
					// Equal counts, including the empty list where both are 0, show the number in
					// countEqualText; for example 5 items with 3 checked instead show 3 in
					// countLessText next to 5 in countMaxText.
					view.setTextViewText(R.id.countEqualText, String.valueOf(countLess));
					view.setViewVisibility(R.id.countLessText, View.INVISIBLE);
					view.setViewVisibility(R.id.countEqualText, View.VISIBLE);
				}
				else
				{
					view.setTextViewText(R.id.countLessText, String.valueOf(countLess));
					view.setViewVisibility(R.id.countLessText, View.VISIBLE);
					view.setViewVisibility(R.id.countEqualText, View.INVISIBLE);
				}
				view.setTextViewText(R.id.countMaxText, String.valueOf(countMax));
				// Passing the whole id array applies the same view to every widget of this kind in
				// one call.
				widgetManager.updateAppWidget(basicIds, view);
			}

			// SimpleAppWidgetProvider
			if ( has_sw )
			{
				// Same steps as the basic widget but on the simple layout, which gets only the
				// shopping list button.
				RemoteViews view = new RemoteViews(getPackageName(), R.layout.simple_appwidget);

				// インテントの設定
				Intent shopIntent = new Intent(this, ShoppingListActivity.class);
				shopIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, shopIntent, 0);
				view.setOnClickPendingIntent(R.id.shoppingListBtn, pendingIntent);

				// ウィジェットの更新
				if ( countMax == countLess )
				{
					view.setTextViewText(R.id.countEqualText, String.valueOf(countLess));
					view.setViewVisibility(R.id.countLessText, View.INVISIBLE);
					view.setViewVisibility(R.id.countEqualText, View.VISIBLE);
				}
				else
				{
					view.setTextViewText(R.id.countLessText, String.valueOf(countLess));
					view.setViewVisibility(R.id.countLessText, View.VISIBLE);
					view.setViewVisibility(R.id.countEqualText, View.INVISIBLE);
				}
				view.setTextViewText(R.id.countMaxText, String.valueOf(countMax));
				widgetManager.updateAppWidget(simpleIds, view);
			}
		}
	}
}
