/*
 * Base renderer for a view type V that holds a view, a listener, the owning engine (set through
 * attachSlot) and the last shown ad. showAd stores the ad, lets the subclass draw it through
 * renderAd, reports to the listener and installs a tap handler, and detach empties and drops the
 * view.
 */
package ad.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import ylad.click.AdClickHandler;

public abstract class AdRenderer<V extends View> {

    protected V view;
    protected BaseAdEngine<V> slot;
    protected AdInteractionListener listener;
    protected AdEntity adInfo;

    public AdRenderer(V view, AdInteractionListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public abstract void renderAd(V view, AdEntity ad);

    final void attachSlot(BaseAdEngine<V> slot) {
        this.slot = slot;
    }

    public void onDetach() {

    }

    public void onHide() {

    }

    /**
     * The ad is stored in adInfo before renderAd so subclasses can read it later, as the
     * goods-card slides do. onAdClicked is reported once right after rendering, and each tap goes
     * to AdClickHandler and then reports onAdRewarded.
     */
    final void showAd(final V view, final AdEntity ad) {
        adInfo = ad;
        renderAd(view, ad);
        if (listener != null) {
            listener.onAdClicked(ad.getSourceAlliance(), true, ad);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickHandler.onAdClick(v.getContext(), v, ad);
                if (listener != null) {
                    listener.onAdRewarded(ad.getSourceAlliance(), true, ad);
                }
            }
        });
    }

    /**
     * Overrides must call this so the container's children are removed and the view reference
     * dropped; a second call does nothing because view is already null.
     */
    @CallSuper
    public void detach() {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
            view = null;
        }
    }
}
