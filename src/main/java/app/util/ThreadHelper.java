package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread ({@link #ui}) or on a shared background pool ({@link #background}).
 * {@link #instance} and {@link #executor} are the same helper.
 */
public final class ThreadHelper implements Executor {
    /**
     * Bound to the main looper, so it can be created at class load on any thread.
     */
    public static final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and starts new ones with no upper bound, so each long task
     * running at once holds its own thread.
     */
    public static final ExecutorService background = Executors.newCachedThreadPool();
    public static final ThreadHelper instance = new ThreadHelper();
    /**
     * The same object as instance.
     */
    public static final ThreadHelper executor = instance;

    private ThreadHelper() {
    }

    /** Queues the task on the main thread. */
    public void post(Runnable task) {
        // This always queues, even on the main thread, so the task runs after work already queued.
        ui.post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public void postDelayed(Runnable task, long delayMillis) {
        ui.postDelayed(task, delayMillis);
    }

    /** Runs the task at once when called on the main thread, else queues it there. */
    public void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, ahead of anything already queued. Elsewhere it
        // is queued like post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ui.post(task);
        }
    }

    /** Runs the task on the background pool. */
    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    /** Same as {@link #runInBackground(Runnable)}. */
    @Override
    public void execute(Runnable task) {
        background.execute(task);
    }
}
