/*
 * Contract that FeedPresenter implements: loading feeds and ads, paging state and the shared item
 * list, plus lifecycle callbacks.
 */
package com.draralio.sdk.ui.feed;

import ui.lifecycle.LifecycleCallback;
import ad.entity.AdEntity;

import java.util.List;

public interface FeedView extends LifecycleCallback {

    void addAd(AdEntity ad);

    void loadAds(boolean isFirst);

    void loadFeed(boolean isRefresh, boolean isFirst);

    boolean hasMore();

    List getItems();

}
