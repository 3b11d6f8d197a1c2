// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a feed ad, whose view is the
// placeholder. It is an image ad, so no video events come.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStub;

public class TTFeedAd extends TTNativeAd {
    private View adView;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public View getAdView() {
        if (adView == null) {
            adView = AdStub.view(context, slot.codeId, 0);
        }
        return adView;
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }
}
