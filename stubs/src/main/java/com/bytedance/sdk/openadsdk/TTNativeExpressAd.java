// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a template (express) ad. render()
// reports success with the placeholder view; the show is reported once that view is on screen,
// to the listener set at that time; a tap on it is a click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.AdStub;

public class TTNativeExpressAd {
    /** Interaction type of an ad that opens a landing page (4 would be an app download). */
    private static final int LANDING_PAGE = 3;

    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        // A height of 0 asks for the ad's own height; the placeholder takes 16:9 of the width.
        width = slot.expressWidth;
        height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth * 9 / 16;
        view = AdStub.view(context, slot.codeId, height);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, LANDING_PAGE);
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        }, 0);
        AdStub.onShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, LANDING_PAGE);
                }
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return LANDING_PAGE;
    }

    /** The placeholder is an image ad: no video events come. */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    /** The placeholder has no dislike button, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Only download ads report download progress; the stand-in has none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    /** A single placeholder has nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * The flag is ignored: the placeholder plays no video, while the real template ad applies it
     * to its video.
     */
    public void setCanInterruptVideoPlay(boolean can) {
    }

    public void destroy() {
        listener = null;
        AdStub.remove(view);
    }
}
