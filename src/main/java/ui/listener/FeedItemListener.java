package ui.listener;

import ad.entity.AdEntity;

/**
 * Receives feed item events; the type argument in onItemChanged is passed through without being
 * checked here.
 */
public interface FeedItemListener {
    void onItemChanged(int type, AdEntity item);
    void onItemShow(AdEntity item);
    void onItemClick(AdEntity item);
    void onItemLike(AdEntity item);
    void onItemShare(AdEntity item);
    void onItemDislike(AdEntity item);
    // Video events of a feed ad whose video plays inside the feed.
    void onVideoLoaded(AdEntity item);
    void onVideoError(int code, AdEntity item);
    void onVideoStarted(AdEntity item);
    void onVideoPaused(AdEntity item);
    void onVideoResumed(AdEntity item);
    void onVideoCompleted(AdEntity item);

}
