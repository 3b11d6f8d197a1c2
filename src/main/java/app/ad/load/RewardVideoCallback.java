/*
 * Handles reward-video load results. With at least one ad, it calls onAdClicked, attaches a
 * RewardVideoInteraction and immediately shows the first ad in portrait on the context. A null or
 * empty result is reported as onAdClosed, and load errors as onAdError with a fixed message
 * instead of the SDK's text.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

import java.util.List;

final class RewardVideoCallback implements IAdRequestManager.RewardVideoAdListener {
    final AdInteractionListener callback;
    final AdEntity entity;
    final Context context;

    RewardVideoCallback(AdInteractionListener callback, AdEntity entity, Context context) {
        this.callback = callback;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public void onError(int i, String s) {
        if (callback != null)
            callback.onAdError(6, entity, "请求失败！");
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (list != null && list.size() > 0) {
            VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            if (callback != null) {
                callback.onAdClicked(6, false, entity);
            }
            list.get(0).setRewardAdInteractionListener(new RewardVideoInteraction(this));
            // The cast relies on KsAdLoader.loadRewardVideoAd having accepted only an Activity.
            // Built with any other Context, this line throws ClassCastException.
            list.get(0).showRewardVideoAd(((Activity) context), videoPlayConfig);
        } else {
            if (callback != null) {
                callback.onAdClosed(6, false, entity);
            }
        }
    }
}
