// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a self-rendered (native) ad. The
// stand-in ad has a title and description but no images.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.AdStub;

public class TTNativeAd {
    final Context context;
    final AdSlot slot;

    TTNativeAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad " + slot.codeId;
    }

    public TTImage getIcon() {
        return new TTImage(null);
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    /** The stand-in ads download nothing, so the activity is not needed. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    /**
     * Reports the show once container is on screen and a click on any of the given views (a view
     * in both lists counts as a creative click).
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, ad);
                }
            });
        }
        for (View v : creativeViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdCreativeClick(view, ad);
                }
            });
        }
        AdStub.onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ad);
            }
        });
    }
}
