/*
 * The base for ad controllers. load stores the activity, container, entity and listener in shared
 * fields, then calls the subclass's requestAd only if isAdValid passes, and logs anything
 * requestAd throws instead of passing it on. Subclasses report results through the stored
 * listener.
 */
package app.ad.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ad.entity.AdEntity;
import app.ad.core.listener.AdListener;
import app.util.Logger;

public abstract class BaseAdController {
    private final static String TAG = "b";
    protected Activity activity;
    protected AdEntity adInfo;
    public ViewGroup container;
    protected AdListener listener;
    /**
     * The adBase argument is ignored.
     */
    public BaseAdController(AdBase adBase) {
    }

    public void load(Activity activity, ViewGroup container, AdEntity adInfo, AdListener adListener) {
        this.container = container;
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = adListener;
        // isAdValid reads the adInfo assigned just above, so the fields must be stored before this
        // check.
        if (isAdValid()) {
            try {
                requestAd();
            } catch (Throwable e) {
                Logger.error(TAG, e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "this ad check fail");
        }

    }


    /**
     * The default does nothing and returns false. ToutiaoAdController overrides it.
     */
    public boolean attachAdView(boolean needShow, AdEntity adInfo, ViewGroup container, View ad) {
        return false;
    }

    public abstract void release();

    protected boolean isAdValid() {
        return adInfo != null;
    }

    protected abstract void requestAd();
}
