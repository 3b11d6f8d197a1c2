/*
 * Receives feed-ad load results and keeps only the first ad. It attaches a FeedAdInteraction,
 * stores the feed view on the entity alongside one empty Material, turns on video sound, then
 * passes the view to onAdShown. Load errors go to onAdError with the SDK's message, and no event
 * is reported on this path.
 */
package app.ad.load;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

final class FeedAdCallback implements IAdRequestManager.FeedAdListener {
    final AdInteractionListener callback;
    final AdEntity entity;
    final Context context;

    FeedAdCallback(AdInteractionListener callback, AdEntity entity, Context context) {
        this.callback = callback;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public void onError(int i, String s) {
        if (callback != null)
            callback.onAdError(6, entity, s);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        // A missing callback, a null list or an empty list ends the load with no listener call.
        if (callback == null || list == null || list.isEmpty()) return;
        final KsFeedAd ksFeedAd = list.get(0);
        //处理广告交互回调
        ksFeedAd.setAdInteractionListener(new FeedAdInteraction(this));
        // The view is fetched once, and the same instance is stored on the entity and passed to
        // onAdShown.
        final View feedView = ksFeedAd.getFeedView(context);
        entity.setAdObject(feedView);
        AdEntity.Material material = new AdEntity.Material();
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        entity.setMaterials(materials);
        // 开启广告内的音频开关
        ksFeedAd.setVideoSoundEnable(true);
        callback.onAdShown(6, false, feedView, entity);
    }
}
