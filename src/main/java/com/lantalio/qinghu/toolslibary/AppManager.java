package com.lantalio.qinghu.toolslibary;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities (added by BaseActivity) so that the app can be left at once. */
public class AppManager {
    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public void exitApp(Context context) {
        // Iterates a copy so that a removal from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared even for activities still finishing; their later remove calls then find nothing
        // to remove.
        activities.clear();
    }
}
