/*
 * Pass-through controller: requestAd hands its existing ad info straight to the listener, and
 * release only drops the activity.
 */
package com.draralio.sdk.ui.ad.core.banner;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;

public class BannerAdBridge extends BaseAdController {

    public BannerAdBridge(AdBase ad) {
        super(ad);
    }

    @Override
    protected void requestAd() {
        if (listener != null) {
            listener.onAdLoaded(adInfo);
        }
    }

    @Override
    public void release() {
        activity = null;
    }
}
