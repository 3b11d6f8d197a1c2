/*
 * Stores one boolean in the app's default SharedPreferences through a lazily created shared
 * instance, and reads it as true until false has been written.
 */
package com.lantalio.qinghu.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantalio.qinghu.activity.AppApplication;

/**
 * 持久化存储工具类
 */
public class AppPreferences {
    private SharedPreferences prefs;

    public AppPreferences() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance().getApplicationContext());
    }

    public static AppPreferences getInstance() {
        // The holder class loads on the first call, so the instance is built then, once, and
        // AppApplication must already have its instance by that point.
        return InstanceHolder.INSTANCE;
    }

    public void setFirstTime(boolean isFirstTime) {
        // apply() writes to disk in the background, but isFirstTime sees the new value at once.
        prefs.edit().putBoolean("first_time", isFirstTime).apply();
    }

    public boolean isFirstTime() {
        return prefs.getBoolean("first_time", true);
    }

    private static final class InstanceHolder {
        private static final AppPreferences INSTANCE = new AppPreferences();
    }

}
