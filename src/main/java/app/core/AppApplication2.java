/*
 * Exposes a static application Context that no code here assigns, so it may be null.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class AppApplication2 extends Application {
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
