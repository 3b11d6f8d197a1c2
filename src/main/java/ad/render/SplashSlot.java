/*
 * Splash slot, sized 720x1280 at construction, that inflates a splash layout holding the first
 * material's image and a skip button into the frame. Rendering reports onAdClicked at once, a tap
 * on the image reports onAdRewarded and opens the ad, and skip reports onAdCompleted. Four seconds
 * after rendering, onAdPlayStarted is reported unless onDestroy ran first.
 */
package ad.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;

import app.ad.constants.AdReportKeys;
import app.image.ImageLoader;
import app.util.ThreadHelper;
import ad.entity.AdEntity;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;

public class SplashSlot extends BaseAdEngine<AdFrameLayout> {

    public SplashSlot() {
        super(AdReportKeys.AdType.SPLASH);
        // setSize writes only into the first queued ad and only when hasAd() is true, so the
        // 720x1280 default applies only if an ad entry exists at construction.
        setSize(720, 1280);
    }

    /**
     * The initializer runs after super() and before the constructor body, so the flag starts
     * false; once onDestroy sets it, the delayed callback in renderAd does nothing.
     */
    private boolean destroyed2 = false;

    public void setSize(int width, int height){
        if (hasAd()){
            adList.get(0).setWidth(width);
            adList.get(0).setHeight(height);
        }
    }

    @Override
    protected void renderAd(final AdEntity ad) {
        // An ad with no materials, or a cleared view reference, returns before anything is
        // inflated or reported.
        if (null == ad.getMaterials() || ad.getMaterials().isEmpty()) {
            return;
        }
        ViewGroup container = viewRef.get();
        if (container == null) return;
        container.removeAllViewsInLayout();
        View.inflate(container.getContext(), R.layout.yl_splash_ad, container);
        ImageView imageView = container.findViewById(ViewIds.image);
        ImageLoader.loadImage(imageView, ad.getMaterials().get(0).getPreviewUrl());
        if (innerListener != null) {
            innerListener.onAdClicked(202, true, ad);
        }
        container.findViewById(ViewIds.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.onAdCompleted(202, true, ad);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.onAdRewarded(202, true, ad);
                }
                AdClickHandler.onAdClick(v.getContext(), v, ad);
            }
        });

        // after 4s, notify the listener unless destroyed
        ThreadHelper.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the task runs, not when it is posted, so an onDestroy
                // within the 4000 ms window suppresses the report.
                if (destroyed2) {
                    return;
                }
                if (innerListener != null) {
                    innerListener.onAdPlayStarted(202, true, ad);
                }
            }
        }, 4000);
    }

    @Override
    protected void onViewReady(View view) {
        if (viewRef == null) return;
        ViewGroup container = viewRef.get();
        if (container != null) {
            container.removeAllViewsInLayout();
            container.addView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed2 = true;
    }
}
