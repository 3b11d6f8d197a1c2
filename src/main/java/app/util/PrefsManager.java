/*
 * Wraps one process-wide SharedPreferences file, reading and writing values under keys taken from
 * PrefItem. Every accessor first calls initPrefs, which rejects a null item or an empty key and
 * lazily binds the application context and the preferences. While no context is available, the
 * getters return false, 0 or an empty string. Otherwise a missing key yields the item's default,
 * parsed to the needed type. Putters write with commit, which is synchronous.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.AppApplication2;

public class PrefsManager {


    private static PrefsManager instance;
    /**
     * Static and assigned only in initPrefs, so once it is created it is shared for the rest of
     * the process.
     */
    private static SharedPreferences prefs;
    private Context context;

    private PrefsManager() {
    }

    /**
     * Takes the class lock on every call; the inner lock is re-entrant and adds no further
     * exclusion.
     */
    public static PrefsManager getInstance() {
        synchronized (PrefsManager.class) {
            if (instance == null) {
                synchronized (PrefsManager.class) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    private void initPrefs(PrefItem item) {
        if (item == null || TextUtils.isEmpty(item.getKey())) {
            // The same exception is thrown for a null item and for an item whose key is empty.
            throw new RuntimeException("item is null");
        }
        // The context is the SDK's application context, taken once it is set; until then prefs
        // stays null and the getters return fixed fallbacks.
        if (context == null) {
            context = AppApplication2.getAppContext();
        }
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("draralio_sdk", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存long值到稳定存储
     *
     * @param item
     * @param value
     */
    public void putLong(PrefItem item, long value) {
        initPrefs(item);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(item.getKey(), value);
        // commit blocks until the write is done, and its boolean result is ignored here.
        editor.commit();
    }

    /**
     * 保存字符串值到稳定储存
     *
     * @param item
     * @param value
     */
    public void putString(PrefItem item, String value) {
        initPrefs(item);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(item.getKey(), value);
        editor.commit();
    }

    public boolean getBoolean(PrefItem item) {
        initPrefs(item);
        if (prefs == null) {
            return false;
        }
        // Boolean.valueOf returns true only for "true", ignoring case, so an empty default reads
        // as false.
        return prefs.getBoolean(item.getKey(), Boolean.valueOf(item.defaultValue));
    }

    /**
     * 获取保存在稳定存储中的long值
     *
     * @param item
     * @return
     */
    public long getLong(PrefItem item) {
        initPrefs(item);
        if (prefs == null) {
            return 0l;
        }
        // An empty or non-numeric default makes parseLong fall back to 0.
        return prefs.getLong(item.getKey(), StringUtils.parseLong(item.defaultValue));
    }

    /**
     * 获取保存在稳定存储中的String值
     *
     * @param item
     * @return
     */
    public String getString(PrefItem item) {
        initPrefs(item);
        if (prefs == null) {
            return "";
        }
        return prefs.getString(item.getKey(), item.defaultValue);
    }

}
