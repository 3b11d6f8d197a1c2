/*
 * Maps feed-ad events onto the owning FeedAdCallback's listener: a click goes to onAdRewarded, a
 * show to onAdClicked, and a dislike to onAdSkipped.
 */
package app.ad.load;

import com.kwad.sdk.export.i.KsFeedAd;

class FeedAdInteraction implements KsFeedAd.AdInteractionListener {
    final FeedAdCallback owner;

    FeedAdInteraction(FeedAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        owner.callback.onAdRewarded(6, false, owner.entity);
    }

    @Override
    public void onAdShow() {
        owner.callback.onAdClicked(6, false, owner.entity);
    }

    @Override
    public void onDislikeClicked() {
        owner.callback.onAdSkipped(6, false, owner.entity);
    }
}
