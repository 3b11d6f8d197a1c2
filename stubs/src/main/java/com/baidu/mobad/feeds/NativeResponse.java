// Stand-in for the Baidu Mob ad SDK (not served by any registry): one native ad's material, which the
// app draws itself. The placeholder ad has no images and no landing page.
package com.baidu.mobad.feeds;

import android.view.View;

public class NativeResponse {
    private final String adPlaceId;

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad " + adPlaceId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /** Nothing to report: the stand-in has no ad server. */
    public void recordImpression(View view) {
    }

    /** There is no landing page to open. */
    public void handleClick(View view) {
    }
}
