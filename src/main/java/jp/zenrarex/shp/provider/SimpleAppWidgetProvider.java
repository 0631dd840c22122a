/*
 * On each widget update broadcast, starts AppWidgetUpdateService with the init action; the service
 * looks up and redraws the widgets itself, so the passed ids go only to the superclass.
 */
package jp.zenrarex.shp.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import jp.zenrarex.shp.service.AppWidgetUpdateService;

public class SimpleAppWidgetProvider extends AppWidgetProvider
{
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
{
	super.onUpdate(context, appWidgetManager, appWidgetIds);

	Intent intent = new Intent(context, AppWidgetUpdateService.class);
	// Same action literal as BasicAppWidgetProvider.
	intent.setAction("ACTION_APPWIDGET_INIT");
	context.startService(intent);
}
}
