/*
 * Runs Runnables either on the Android main thread through one shared Handler or on a shared
 * four-thread scheduled pool. Each Runnable is wrapped in a ScheduledTask that the caller can
 * later cancel. The three scheduling methods share one pattern: refuse when the scheduler is
 * marked destroyed or the pool is shut down. Otherwise they post to the Handler for MAIN, or
 * submit to the pool for any other type and store the pool's Future on the task. The pool and
 * Handler are static, so every instance shares them.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.util.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultScheduler implements Scheduler {
    /**
     * Shared default scheduler; ScheduledTask uses it to schedule chained tasks.
     */
    public static volatile Scheduler instance = new DefaultScheduler();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Per scheduler, the ScheduledTasks that the pool hooks below have seen start and not yet
     * finish.
     */
    private static ConcurrentHashMap<Scheduler, CopyOnWriteArrayList<ScheduledTask>> tasksByScheduler = new ConcurrentHashMap<>();
    /**
     * Four core threads, all daemons so they never keep the process alive; a rejected task is only
     * logged, not run or retried.
     */
    static volatile ScheduledThreadPoolExecutor backgroundExecutor = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, "CoroutineScope:" + backgroundExecutor.getActiveCount());
            thread.setDaemon(true);
            return thread;
        }
    }, new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Logger.error("YLCoroutineScope", "·biu～·biu～·协程队列已满~");
        }
    }){
        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            // 确保 ScheduledTask 对象与其 Scheduler 之间的关联存在且更新正确
            if(r instanceof ScheduledTask && ((ScheduledTask) r).getScheduler() != null) {
                CopyOnWriteArrayList<ScheduledTask> list = tasksByScheduler.get(((ScheduledTask) r).getScheduler());
                if(list == null) {
                    list = new CopyOnWriteArrayList<>();
                    tasksByScheduler.put(((ScheduledTask) r).getScheduler(), list);
                }
                list.add(((ScheduledTask) r));
            }
        }
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // Mirrors beforeExecute, removing the task once it finishes, whether or not it threw.
            if(r instanceof ScheduledTask && ((ScheduledTask) r).getScheduler() != null) {
                CopyOnWriteArrayList<ScheduledTask> list = tasksByScheduler.get(((ScheduledTask) r).getScheduler());
                if(list != null)
                    list.remove(r);
            }
        }
    };

    private volatile boolean destroyed = false;

    @Override
    public ScheduledTask schedule(ExecutorType executorType, Runnable action) {
        // A destroyed scheduler logs and returns a task that was never posted, so callers still
        // get a non-null handle to cancel.
        if(isDestroyed()) {
            Logger.error("YLCoroutineContext", "当前调度器已销毁！");
            return new ScheduledTask(executorType ,action, this);
        }
        ScheduledTask scheduledTask;
        // MAIN tasks go on the main Handler, where cancel withdraws them with removeCallbacks; any
        // other type goes to the pool.
        if(executorType == ExecutorType.MAIN) {
            scheduledTask = new ScheduledTask(executorType ,action, this);
            getHandler().post(scheduledTask);
        } else {
            // 检查线程池是否已释放
            if (backgroundExecutor.isShutdown()) {
                Logger.error("YLCoroutineContext", "线程池已被释放！");
                return new ScheduledTask(executorType ,action, this); // 返回一个空的任务
            }
            scheduledTask = new ScheduledTask(executorType ,action, this);
            Future future = backgroundExecutor.submit(scheduledTask);
            scheduledTask.setFuture(future);
        }
        scheduledTask.setType(executorType); /* 默认当前上下文 */
        return scheduledTask;
    }

    @Override
    public ScheduledTask scheduleDelayed(ExecutorType executorType, Runnable action, long delay) {
        if(isDestroyed()) {
            Logger.error("YLCoroutineContext", "当前调度器已销毁！");
            return new ScheduledTask(executorType ,action, this);
        }
        ScheduledTask scheduledTask;
        // Delay is in milliseconds on both paths, so 500 runs the task about half a second later.
        if(executorType == ExecutorType.MAIN) {
            scheduledTask = new ScheduledTask(executorType, action, this);
            getHandler().postDelayed(scheduledTask, delay);
        } else {
            if(backgroundExecutor.isShutdown()) {
                Logger.error("YLCoroutineContext", "线程池已被释放！");
                return new ScheduledTask(executorType ,action, this);
            }
            scheduledTask = new ScheduledTask(executorType, action, this);
            Future future = backgroundExecutor.schedule(scheduledTask, delay, TimeUnit.MILLISECONDS);
            scheduledTask.setFuture(future);
        }
        scheduledTask.setType(executorType); /* 默认当前上下文 */
        return scheduledTask;
    }

    public synchronized boolean isDestroyed() {
        // 检查协程上下文是否已被销毁
        return destroyed;
    }
    @Override
    public ScheduledTask scheduleRepeating(ExecutorType executorType, Runnable action, long delay) {
        if(isDestroyed()) {
            Logger.error("YLCoroutineContext", "当前调度器已销毁！");
            return new ScheduledTask(executorType, action, this);
        }
        ScheduledTask scheduledTask;
        // On the main thread the task reposts itself through its callback after each run, so the
        // gap counts from the end of one run. With delay 1000 and a 200 ms action, runs start
        // about 1200 ms apart.
        if(executorType == ExecutorType.MAIN) {
            scheduledTask = new ScheduledTask(executorType, action, this);
            final ScheduledTask scheduledTask_ = scheduledTask;
            scheduledTask.setCallback(new Runnable() {
                @Override
                public void run() {
                    getHandler().postDelayed(scheduledTask_, delay);
                }
            });
            getHandler().postDelayed(scheduledTask, delay);
        } else {
            if(backgroundExecutor.isShutdown()) {
                Logger.error("YLCoroutineContext", "线程池已被释放！");
                return new ScheduledTask(executorType ,action, this);
            }
            scheduledTask = new ScheduledTask(executorType, action, this);
            // Fixed rate in the pool: first run after delay, then every delay from the planned
            // start, so 1000 gives runs at 1 s, 2 s and 3 s. A delay of zero or less makes the
            // pool throw IllegalArgumentException, and an action that throws ends the repetition.
            Future future = backgroundExecutor.scheduleAtFixedRate(scheduledTask, delay, delay, TimeUnit.MILLISECONDS);
            scheduledTask.setFuture(future);
        }
        scheduledTask.setType(executorType); /* 默认当前上下文 */
        return scheduledTask;
    }

    @Override
    public Handler getHandler() {
        // Returns the one static main-looper Handler, which ScheduledTask.cancel uses to remove
        // pending MAIN posts.
        return mainHandler;
    }
}
