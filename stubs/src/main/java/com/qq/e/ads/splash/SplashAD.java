// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): a splash ad. No network: it loads at
// once; shown in a container it presents the placeholder, ticks down 5 s every 500 ms and is
// dismissed at the end, or earlier by a tap on the skip view.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.AdStub;

public class SplashAD {
    private static final long COUNTDOWN_MS = 5000;
    private static final long TICK_MS = 500;
    /** How long a fetched ad stays valid. */
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private long left = COUNTDOWN_MS;
    private boolean dismissed;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this(activity, null, appId, posId, listener, 0);
    }

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.activity = activity;
        // The placeholder is ready at once, so fetchDelay (the longest wait for an ad) never runs out.
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    /** Extra data of the ad; the placeholder has no click URL. */
    public Map<String, String> getExt() {
        return new HashMap<>();
    }

    public void fetchAdOnly() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
            }
        }, 0);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
                View ad = AdStub.view(activity, posId, 0);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(ad);
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                tick();
            }
        }, 0);
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= TICK_MS;
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
