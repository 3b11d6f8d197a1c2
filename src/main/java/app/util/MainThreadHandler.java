/*
 * Supplies one shared Handler bound to the main Looper, for posting work to the UI thread. It is
 * created on first request through a volatile field and a class lock.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

}
