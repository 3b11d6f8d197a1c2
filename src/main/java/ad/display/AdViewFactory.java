/*
 * Lazily created singleton that hands out ad engines and presenters. Every create call builds a
 * new instance, so only the factory itself is shared. createForType maps an ad type to its slot
 * class and falls back to an anonymous SPLASH engine for any type it does not list.
 */
package ad.display;

import android.view.View;

import ad.render.AdPresenter;
import ad.render.BaseAdEngine;
import ad.render.ImageAdSlot;
import ad.render.MagicCardSlot;
import ad.render.PostPlayerSlot;
import ad.render.PrePlayerSlot;
import ad.render.SplashSlot;
import app.ad.constants.AdReportKeys.AdType;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

/**
 * 广告Engine工厂
 */
public class AdViewFactory {
    private static volatile AdViewFactory instance = null;

    private AdViewFactory() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance is
     * set, and the second null check inside the lock stops two racing threads from each creating
     * an instance.
     */
    public static AdViewFactory getInstance() {
        if (instance == null) {
            synchronized (BaseAdEngine.class) {
                if (instance == null) {
                    instance = new AdViewFactory();
                }
            }
        }
        return instance;
    }

    public AdPresenter<View> createRewardVideoView() {
        return new BaseAdEngine<View>(AdType.REWARD_VIDEO) {
        };
    }

    public AdPresenter<AdFrameLayout> createNativeView(String nativeAd) {
        return new MagicCardSlot(nativeAd);
    }

    public BaseAdEngine createForType(AdType adType) {
        BaseAdEngine baseAdEngine = null;
        switch (adType) {
            case SPLASH:
                baseAdEngine = new SplashSlot();
                break;
            case COLL:
                baseAdEngine = new ImageAdSlot();
                break;
            case PRE_PLAYER:
                baseAdEngine = new PrePlayerSlot();
                break;
            case POST_PLAYER:
                baseAdEngine = new PostPlayerSlot();
                break;
            // A type with no case here, REWARD_VIDEO for example, gets a plain engine tagged
            // SPLASH rather than null.
            default:
                baseAdEngine = new BaseAdEngine<View>(AdType.SPLASH) {
                };
                break;
        }
        return baseAdEngine;
    }

    public AdPresenter<AdRelativeLayout> createPostPlayerView() {
        return new PostPlayerSlot();
    }

    public AdPresenter<AdRelativeLayout> createPrePlayerView() {
        return new PrePlayerSlot();
    }
}
