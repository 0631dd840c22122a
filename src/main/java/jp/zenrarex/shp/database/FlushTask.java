/*
 * Posted by BaseCache.scheduleFlush; when run, it writes the cache's pending changes and then
 * schedules a widget update.
 */
package jp.zenrarex.shp.database;

import jp.zenrarex.shp.dialog.WidgetUpdateAlarm;

final class FlushTask implements Runnable {

	final BaseCache cache;

	FlushTask(BaseCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		cache.flush();
		WidgetUpdateAlarm.scheduleUpdate(cache.context);
	}

}
