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

}
