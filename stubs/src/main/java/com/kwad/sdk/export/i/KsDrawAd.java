// Stand-in for the Kuaishou ad SDK (not served by any registry): a full-screen (draw) ad. Its view is
// the placeholder; the show is reported once it is on screen and a tap is a click.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStub;

public class KsDrawAd {
    private final long posId;
    private View view;
    private AdInteractionListener listener;

    public KsDrawAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = AdStub.view(context, String.valueOf(posId), 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            AdStub.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }
        return view;
    }
}
