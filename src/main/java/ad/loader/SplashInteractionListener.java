/*
 * Forwards splash-ad interaction events to the caller's AdInteractionListener, taking the listener
 * and entity from the SplashLoadListener that created it. A click goes to onAdRewarded, a show to
 * onAdClicked, a skip to onAdCompleted, and the end of the countdown to onAdPlayStarted. Each
 * passes the ad source's alliance. Events are dropped when the listener is null.
 */
package ad.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final SplashLoadListener loadListener;

    SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (loadListener.listener != null) {
            loadListener.listener.onAdRewarded(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        if (loadListener.listener != null) {
            loadListener.listener.onAdClicked(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onAdSkip() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdCompleted(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onAdTimeOver() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdPlayStarted(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }
}
