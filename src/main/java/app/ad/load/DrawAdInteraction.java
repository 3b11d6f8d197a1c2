/*
 * Relays interaction events of a loaded draw ad to the listener and entity of the owning
 * DrawAdCallback. Each event also reports event 23 when an event reporter is registered.
 */
package app.ad.load;

import com.kwad.sdk.export.i.KsDrawAd;

import ui.listener.CallbackManager;

class DrawAdInteraction implements KsDrawAd.AdInteractionListener {
    final DrawAdCallback owner;

    DrawAdInteraction(DrawAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        // Uses owner.callback without a null check. This relies on DrawAdCallback attaching this
        // listener only after its own callback check has passed.
        owner.callback.onAdRewarded(6, false, owner.entity);
        if (CallbackManager.getInstance().getEventReporter() != null) {
            CallbackManager.getInstance().getEventReporter().reportEvent(owner.entity.getAdSlotId(), owner.entity.getRequestId(), 23);
        }
    }

    @Override
    public void onAdShow() {
        owner.callback.onAdClicked(6, false, owner.entity);
        if (CallbackManager.getInstance().getEventReporter() != null) {
            CallbackManager.getInstance().getEventReporter().reportEvent(owner.entity.getAdSlotId(), owner.entity.getRequestId(), 23);
        }
    }
}
