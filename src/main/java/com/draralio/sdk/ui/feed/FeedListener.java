/*
 * Callbacks FeedPresenter uses to tell the feed screen about loading states, changed rows, new
 * data and finished refreshes.
 */
package com.draralio.sdk.ui.feed;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

public interface FeedListener {
    void showLoadingState(LoadingView.State state);

    void notifyItemChanged(int position);

    void onDataLoaded();

    void onRefreshed();
}
