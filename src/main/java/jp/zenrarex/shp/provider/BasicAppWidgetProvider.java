package jp.zenrarex.shp.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import jp.zenrarex.shp.service.AppWidgetUpdateService;

/**
 * ウィジェットを管理します．
 */
public class BasicAppWidgetProvider extends AppWidgetProvider
{
	//---------------------------------------------------------------
	//  Method.
	//---------------------------------------------------------------
	/**
	 * ウィジェットの更新処理を開始します．
	 *
	 * @param context コンテキスト
	 * @param appWidgetManager ウィジェットマネージャ
	 * @param appWidgetIds ウィジェットID
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// The service looks up all widget ids itself, so appWidgetIds is not forwarded.
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		Intent initIntent = new Intent(context, AppWidgetUpdateService.class);
		// The service refreshes the counts and the button click intents on every start.
		initIntent.setAction("ACTION_APPWIDGET_INIT");
		context.startService(initIntent);
	}
}
