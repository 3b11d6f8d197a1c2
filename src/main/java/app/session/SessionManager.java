/*
 * Process-wide holder of the logged-in user. On first access it reads the user JSON stored under
 * PrefItem.userItem through PrefsManager, parses it with Gson into a UserEntity, and caches the
 * result. Token, nickname, phone, VIP and login checks all read through getUserInfo, and login
 * means a non-empty token. Listeners are stored only as weak references.
 */
package app.session;

import android.text.TextUtils;

import ad.YLInit;
import app.data.user.UserEntity;
import app.util.PrefItem;
import app.util.PrefsManager;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Manage user's login status
 */
public class SessionManager {

    private final String tag = SessionManager.class.getSimpleName();

    /**
     * Cached user record. Once it is non-null, getUserInfo returns it without reading preferences
     * again.
     */
    private UserEntity userInfo;
    private static SessionManager instance;
    /**
     * Weak references let a registered listener be garbage-collected without being removed here.
     */
    private ArrayList<WeakReference<SessionListener>> listeners = new ArrayList<>();

    public interface SessionListener {
    }

    public void addListener(SessionListener listener) {
        listeners.add(new WeakReference(listener));
    }


    private SessionManager() {
    }

    /**
     * Get singleton instance
     */
    public static SessionManager getInstance() {
        // Double-checked lazy creation: the unsynchronized test skips locking once the instance
        // exists. The lock is taken on YLInit.class.
        if (instance == null) {
            synchronized (YLInit.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public UserEntity getUserInfo() {
        String data;
        // When nothing is stored, or parsing fails, userInfo stays null. The next call then reads
        // and parses the stored value again.
        if (userInfo == null) {
            data = PrefsManager.getInstance().getString(PrefItem.userItem);
            try {
                userInfo = new Gson().fromJson(data, UserEntity.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return userInfo;
    }

    public String getToken() {
        UserEntity userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getYltoken();
        }

        // An empty string rather than null, which lets isLoggedIn treat a missing user as logged
        // out.
        return "";
    }

    public String getNickname(){
        UserEntity userInfo = getUserInfo();
        if (userInfo != null) {
            // The value returned as the nickname is the entity's user hash.
            return userInfo.getUserHash();
        }

        return "";
    }

    public String toJson() {
        UserEntity userInfo = getUserInfo();
        if (userInfo != null) {
            // Serializes the cached entity back to JSON, or returns "" when there is no user.
            return new Gson().toJson(userInfo);
        }

        return "";
    }


    /** True when the logged-in user has bound a phone number. */
    public boolean hasPhone() {
        UserEntity userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getPhone());
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Check user's identity status
     */
    public boolean isVerified() {
        // The isLoggedIn check runs first, so getUserInfo is known to be non-null before isVip is
        // read.
        return isLoggedIn() && getUserInfo().isVip();
    }

}
