package ui.listener;

import app.util.Logger;

/**
 * Whether the SDKs run with their debug logging on; follows {@link Logger#DEBUG}.
 */
public final class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        // Read on every call, so it follows Logger.DEBUG as it is now, not as it was at creation.
        return Logger.DEBUG;
    }
}
