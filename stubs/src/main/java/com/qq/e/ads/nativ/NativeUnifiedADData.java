// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): one self-rendered ad. It is an image
// ad (no video plays); bindAdToView puts the placeholder in the container, reports the
// exposure once it is on screen and a tap on a click view as a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import stubs.ads.AdStub;

public class NativeUnifiedADData {
    private final Context context;
    private final String posId;
    private View view;
    private NativeADEventListener listener;

    NativeUnifiedADData(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /**
     * Fixed here; the SDK returns the served ad's title.
     */
    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad " + posId;
    }

    /** The placeholder ad has no images. */
    public String getImgUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        AdStub.remove(view);
        view = AdStub.view(context, posId, 0);
        if (params != null) {
            view.setLayoutParams(params);
        }
        container.addView(view, 0);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        };
        view.setOnClickListener(click);
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        AdStub.onShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    /** Nothing plays in the media view of an image ad. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void preloadVideo(VideoPreloadListener listener) {
    }

    /**
     * A no-op here, as are the three below; the SDK applies them to the ad's video.
     */
    public void setVideoMute(boolean mute) {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        AdStub.remove(view);
    }
}
