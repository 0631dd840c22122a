/*
 * Lets callers schedule or cancel a delayed start of AppWidgetUpdateService. Both paths use one
 * PendingIntent that is built lazily and cached statically, so cancelUpdate targets the alarm that
 * scheduleUpdate set.
 */
package jp.zenrarex.shp.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import jp.zenrarex.shp.service.AppWidgetUpdateService;

/**
 * ウィジェット更新サービスの起動を2秒後に予約するクラスです
 * 
 */
public final class WidgetUpdateAlarm {

	static PendingIntent pendingIntent;

	public static void scheduleUpdate(Context context) {
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		final long triggerAtTime = SystemClock.elapsedRealtime() + 2000L;
		// set replaces any alarm already pending for the same PendingIntent, so rapid repeated
		// calls postpone a single update instead of queuing several. ELAPSED_REALTIME doesn't wake
		// a sleeping device.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, getPendingIntent(context));
	}

	public static void cancelUpdate(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context));
	}

	private static PendingIntent getPendingIntent(Context context) {
		if (pendingIntent == null) {
			final Intent intent = new Intent(context, AppWidgetUpdateService.class).setAction("ACTION_APPWIDGET_UPDATE");
			pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0, intent, 0);
		}
		return pendingIntent;
	}
}
