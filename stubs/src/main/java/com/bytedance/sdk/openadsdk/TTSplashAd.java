// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a splash ad. Its view is the
// placeholder; once on screen it reports the show and, after a 5 s countdown, the time-over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStub;

public class TTSplashAd {
    private static final long COUNTDOWN_MS = 5000;
    /** Interaction type of an ad that opens a landing page. */
    private static final int LANDING_PAGE = 3;

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot slot) {
        view = AdStub.view(context, slot.codeId, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, LANDING_PAGE);
                }
            }
        });
        AdStub.onShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, LANDING_PAGE);
                }
                // There is no skip button here, so onAdSkip never fires, unlike the SDK's splash.
                AdStub.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, COUNTDOWN_MS);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
