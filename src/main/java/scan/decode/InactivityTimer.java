/*
 * Keeps one pending finish task on a single daemon-thread scheduler. The constructor and each
 * onActivity call cancel any pending task and schedule a new FinishListener 300 seconds out, so
 * the activity closes only after a full quiet period.
 */
package scan.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 * 活动一段时间以后，没有扫描二维/条码，就自动关闭
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60; // 指定多长时间无二维码扫描扫描，则认为无效扫描，自动关闭扫描活动

	private final Activity activity;
	private final ScheduledExecutorService executor;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity) {
		executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		cancel();
		inactivityFuture = executor.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancel() {
		if (inactivityFuture != null) {
			// cancel(true) also interrupts the task if it is already running.
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	/**
	 * After shutdown the executor rejects new tasks, so onActivity must not be called again.
	 */
	public void shutdown() {
		cancel();
		executor.shutdown();
	}

	private static final class DaemonThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// Daemon threads do not keep the JVM alive while a task is pending.
			thread.setDaemon(true);
			return thread;
		}
	}
}
