package app.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used across the SDK.
 */
public final class Logger {
    /** Whether extra diagnostics (stack traces) are printed. */
    public static final boolean DEBUG = false;

    private Logger() {
    }

    /**
     * log and info write the same info-level entry.
     */
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log gets non-null text.
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same as debug.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Same as error.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
