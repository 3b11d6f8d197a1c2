/*
 * Keeps the feed's mixed list of VideoItem and AdEntity objects and updates it from two sources:
 * pages from FeedDataSource and ads from FeedAdManager. Page results are told apart by their
 * PageParams value. Value 0 appends, values 1 and 2 destroy the old ads and replace the list, -1
 * shows the FREQUENTLY state, and a missing value shows NONET. After each page, loadAds hands the
 * same list to FeedAdManager, and the ads it loads come back through adListener to be placed at
 * their positions.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;

import com.draralio.sdk.ui.ad.core.feed.FeedAdManager;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import app.data.model.Channel;
import app.data.model.VideoItem;
import app.net.paging.PageInfo;
import app.net.paging.PageLoader;
import app.net.paging.PageParams;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import ad.entity.AdEntity;
import ui.listener.PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter implements FeedView {
    private AdListener adListener;
    private Activity activity;
    private FeedListener listener;
    /**
     * A raw list holding both VideoItem and AdEntity objects; getItems returns this same list, so
     * the screen sees every change made here.
     */
    private List items;
    private Channel config;
    private FeedDataSource dataSource;
    private FeedAdManager adFeed;

    public FeedPresenter(Activity activity, FeedListener feedListener, Channel item) {
        this.activity = activity;
        this.listener = feedListener;
        this.items = new ArrayList<>();
        this.config = item;
        dataSource = new FeedDataSource(item.getId());
        adFeed = new FeedAdManager();
        // The listeners must be attached before the first loadFeed, which onCreate triggers.
        bindCallbacks();
    }

    private void bindCallbacks() {
        dataSource.setOnPageLoadListener(new PageLoader.OnPageLoadListener<VideoItem>() {

            @Override
            public void onPageLoaded(PageInfo<VideoItem> data, PageParams pageParam) {
                if (pageParam != null && pageParam.getValue() != null) {
                    int value = (Integer) pageParam.getValue();
                    switch (value) {
                        case 0:
                            items.addAll(data.getCurrentPage());
                            loadAds(false);
                            listener.onDataLoaded();
                            break;
                        case 1:
                        case 2:
                            for (Object object : items) {
                                // Ads about to be dropped from the list are destroyed first.
                                if (object instanceof AdEntity) {
                                    ((AdEntity) object).destroyAd();
                                }
                            }
                            items.clear();
                            items.addAll(data.getCurrentPage());
                            // The list is replaced first, then ads are requested with isFirst
                            // true, then onDataLoaded and onRefreshed fire in that order.
                            loadAds(true);
                            listener.onDataLoaded();
                            listener.onRefreshed();
                            break;
                        case -1:
                            listener.showLoadingState(LoadingView.State.FREQUENTLY);
                            break;
                    }
                } else {
                    listener.showLoadingState(LoadingView.State.NONET);
                }
            }
        });

        adListener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdEntity ad) {
                super.onAdLoaded(ad);
                // With 5 items, an ad at position 5 is appended and one at position 7 is ignored;
                // an ad at position 3 replaces the entry only if it is already an ad, and a
                // VideoItem there stays, though notifyItemChanged still fires.
                if (ad.getPosition() > items.size()) return;

                int position = ad.getPosition();
                if (position == items.size()) {
                    items.add(position, ad); // 表示添加
                } else {
                    Object ob = items.get(position);
                    if (ob instanceof AdEntity) items.set(position, ad);
                }
                listener.notifyItemChanged(position);
            }
        };
    }

    @Override
    public void addAd(AdEntity ad) {
        // The ad manager is recreated here if it is null, and the same is done in loadAds.
        if (adFeed == null) adFeed = new FeedAdManager();
        adFeed.loadAd(ad);
    }

    @Override
    public void loadAds(boolean isFirst) {
        if (adFeed == null) adFeed = new FeedAdManager();
        adFeed.insertAds(adListener, activity, config.getId(), items, isFirst);
    }

    @Override
    public void loadFeed(boolean isRefresh, boolean isFirst) {
        dataSource.requestFeed(isRefresh, isFirst);
    }

    @Override
    public boolean hasMore() {
        return dataSource.getPageInfo().hasMore();
    }

    @Override
    public List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    public void deleteItem(VideoItem item) {
        if (PlayerManager.getInstance().getEventListener() != null) {
            // The second argument is true when the item's like status is 0.
            PlayerManager.getInstance().getEventListener().onStateChanged(item.getId(), item.getLikeStatus() == 0);
        }
        if (dataSource != null) dataSource.reportDelete(item);
    }

    @Override
    public void onCreate() {
        // The first load is a refresh-type request (type 2), so its page replaces the list rather
        // than appending to it.
        loadFeed(true, true);
    }

    @Override
    public void onDestroy() {
    }

}
