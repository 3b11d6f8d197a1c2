/*
 * A cancellable Runnable that a scheduler posts to the main Handler or the pool. run executes the
 * action, then an optional callback, then hands any chained next task to the default scheduler.
 * Cancelling sets a flag that is checked before and after the action, and withdraws the pending
 * post or Future.
 */
package app.scheduler;

import android.os.Handler;

import java.util.concurrent.Future;

public class ScheduledTask implements Runnable {
    private volatile boolean cancelled = false;
    private Scheduler scheduler;
    private ExecutorType type;
    private Future future;
    private Runnable action;
    /**
     * Set only by scheduleRepeating for MAIN tasks, where it reposts this task.
     */
    private Runnable callback;
    private ScheduledTask next;

    public ScheduledTask(ExecutorType type, Runnable action, Scheduler scheduler) {
        this(type, null, action, scheduler);
    }

    public ScheduledTask(ExecutorType type, Future future, Runnable action, Scheduler scheduler) {
        this.type = type;
        this.future = future;
        this.scheduler = scheduler;
        this.action = action;
    }

    /**
     * The chained task is cancelled first so the whole chain stops; a MAIN run already in progress
     * is not stopped, only its later reposts.
     */
    public synchronized void cancel() {
        // synchronized 确保多线程安全性
        if (cancelled) return; // 避免重复取消
        if (next != null) {
            next.cancel();
            next = null;
        }

        cancelled = true; // 标记为取消状态
        if (type == ExecutorType.MAIN) {
            Handler handler = scheduler.getHandler();
            handler.removeCallbacks(this);
        } else if (future != null && !future.isDone()) {
            future.cancel(true); // 取消未完成的任务
            DefaultScheduler.backgroundExecutor.remove(this); // 从线程池移除
        }
    }

    void setType(ExecutorType type) {
        this.type = type;
    }

    void setCallback(Runnable callback) {
        this.callback = callback;
    }

    void setFuture(Future future) {
        this.future = future;
    }

    Scheduler getScheduler() {
        return scheduler;
    }

    public synchronized boolean isCancelled() {
        // 检查任务是否被取消，同步以确保读取时的线程安全性
        return cancelled;
    }

    @Override
    public final void run() {
        if (isCancelled()) return;
        action.run();
        // Catches a cancel made while the action ran, which stops a repeating MAIN task from
        // reposting itself.
        if (isCancelled()) return;
        if(callback != null) {
            callback.run();
        }

         /* 默认当前上下文 */
        if(next != null && type != null) {
            // A chained task without its own type inherits this task's type.
            if(next.type == null)
                next.setType(type);
            DefaultScheduler.instance.schedule(next.type, next);
        }
        if(next != null && isCancelled()) {
            next.cancel();
            next = null;
        }
    }
}
