/*
 * Runs a task now, after a delay or repeatedly, returning a ScheduledTask handle, and exposes the
 * main-thread Handler.
 */
package app.scheduler;

import android.os.Handler;

public interface Scheduler {
    // 立即执行一个任务
    ScheduledTask schedule(ExecutorType type, Runnable task);

    ScheduledTask scheduleDelayed(ExecutorType type, Runnable task, long delay);

    ScheduledTask scheduleRepeating(ExecutorType type, Runnable task, long delay);

    Handler getHandler();
}
