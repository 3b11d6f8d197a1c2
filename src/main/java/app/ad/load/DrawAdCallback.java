/*
 * Receives draw-ad load results from the ad SDK and turns the first returned ad into a view for
 * the app's listener. On success it attaches a DrawAdInteraction, stores the view on the entity
 * with one empty Material, then calls onAdShown. On failure it calls onAdError and, when an event
 * reporter is registered, reports event 23 with the error text.
 */
package app.ad.load;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsDrawAd;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

import ui.listener.CallbackManager;

import java.util.ArrayList;
import java.util.List;

final class DrawAdCallback implements IAdRequestManager.DrawAdListener {
    final AdInteractionListener callback;
    final AdEntity entity;
    final Context context;

    DrawAdCallback(AdInteractionListener callback, AdEntity entity, Context context) {
        this.callback = callback;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
        // A missing callback, a null list or an empty list ends the load with no listener call.
        // Only the first ad is used, which matches the one-ad request made by KsAdLoader.
        if (callback == null || list == null || list.isEmpty()) return;
        final KsDrawAd ksDrawAd = list.get(0);
        // 回传需要展示的广告View
        ksDrawAd.setAdInteractionListener(new DrawAdInteraction(this));
        entity.setAdObject(ksDrawAd.getDrawView(context));
        // The entity gets a material list with exactly one entry, so code that reads the materials
        // finds one item.
        AdEntity.Material material = new AdEntity.Material();
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        entity.setMaterials(materials);
        callback.onAdShown(6, false, ksDrawAd.getDrawView(context), entity);
    }

    @Override
    public void onError(int i, String s) {
        if (callback != null)
            callback.onAdError(6, entity, s);
        if (CallbackManager.getInstance().getEventReporter() != null) {
            CallbackManager.getInstance().getEventReporter().reportEventWithExtra(entity.getAdSlotId(), entity.getRequestId(), 23, s);
        }
    }
}
