package jp.zenrarex.shp.dialog;

import android.os.Handler;

/**
 * Handler for updating UI.
 */
public final class UiHandler
{
	/**
	 * Handler.
	 */
	private static Handler handler;

	/**
	 * Handler tasks for debounce.
	 */
	private static Runnable pendingTask;

	/**
	 * Computing time for debounce.
	 */
	private static long pendingTime;

	static
	{
		// The Handler binds to the looper of the thread that first loads this class, so post only
		// reaches the UI thread if that first use happens there.
		handler = new Handler();
	}

	/**
	 * Run task on UI thread.
	 *
	 * @param task the task on UI thread
	 */
	public static void post(Runnable task)
	{
		handler.post(task);
	}

	/**
	 * Run the task on UI thread with debounce.
	 *
	 * @param task the task on UI thread
	 * @param debounceTimeout the debounce period
	 */
	public static void postDebounced(Runnable task, long debounceTimeout)
	{
		// pendingTime is when the last task is due. For example, with a 300 ms timeout and a post
		// 100 ms ago, 200 is left, which is less than 300, so that task is cancelled.
		long now = System.currentTimeMillis();

		// Remove the previous task if not ready.
		if (pendingTask != null &&
				// Left time does not exceed the debounce period.
				pendingTime - now < debounceTimeout)
		{
			// Cancel the previous task.
			handler.removeCallbacks(pendingTask);
		}

		// Run task after the debounce period.
		handler.postDelayed(task, debounceTimeout);

		// Save last task.
		pendingTask = task;

		// Save computing time for debounce.
		pendingTime = now + debounceTimeout;
	}
}
