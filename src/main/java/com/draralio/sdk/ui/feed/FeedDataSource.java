/*
 * Loads pages of one channel's feed from VideoApi and reports each result to the page listener. A
 * PageParams value tells the listener what kind of load it was. requestFeed turns the refresh and
 * first flags into a request type and blocks overlapping requests with isLoading. A non-empty
 * response is stored and reported; an empty response or a thrown error falls back to
 * checkInitialized, and error code 204 is reported as value -1.
 */
package com.draralio.sdk.ui.feed;

import app.dto.BaseResponse;
import app.data.model.MediaListResponse;
import app.data.model.VideoItem;
import app.net.ResponseCallback;
import app.net.api.UserApi;
import app.net.api.VideoApi;
import app.net.paging.PageInfo;
import app.net.paging.PageLoader;
import app.net.paging.PageParams;
import app.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class FeedDataSource extends PageLoader<VideoItem> {
    private boolean isLoading;
    private String channelId;

    public FeedDataSource(String channelId) {
        super();
        pageInfo = new PageInfo<>(10);
        this.channelId = channelId;
    }

    private void handleFeedResult(MediaListResponse response, int value) {
        for (VideoItem item : response.getItems()) {
            item.setFrom("2");
        }

        int listSize = response.getItems().size();
        // More pages are assumed while a response holds at least 3 items; for example, a response
        // of 2 items marks the end.
        updatePage(response.getItems(), listSize >= 3);
        PageParams pageParams = new PageParams();
        // The value is the request type (0, 1 or 2), which FeedPresenter uses to decide between
        // appending and replacing.
        pageParams.setValue(value);
        notifyListener(pageParams);
    }

    /**
     * 出现异常情况时候
     */
    private void checkInitialized() {
        // Passes no items with the more-data flag set, then calls loadFirstPage.
        updatePage(null, true);
        loadFirstPage();
    }

    public void reportDelete(VideoItem item) {
        // Sent only when a user is logged in; is_del carries the item's current like status, and
        // both the result and any error are ignored.
        if (SessionManager.getInstance().isLoggedIn()) {
            Map params = new HashMap<>();
            params.put("id", item.getId());
            params.put("is_del", item.getLikeStatus());
            params.put("user_hash", SessionManager.getInstance().getNickname());
            UserApi.getInstance().likeVideo(params, new ResponseCallback<BaseResponse>() {
                @Override
                public void onParsed(BaseResponse response) {
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
    }

    public boolean requestFeed(boolean isRefresh, boolean isFirst) {
        // A call made while a request is in flight returns false and is dropped, not queued.
        if (isLoading) {
            return false;
        }
        final int type;
        // Refresh takes priority over first: requestFeed(true, true), as called from
        // FeedPresenter.onCreate, sends type 2.
        if (isRefresh) {
            type = 2;
        } else if (isFirst) {
            type = 1;
        } else {
            type = 0;
        }
        isLoading = true;
        VideoApi.getInstance().getCategoryFeed(channelId, type,
                new ResponseCallback<MediaListResponse>() {
                    @Override
                    public void onParsed(MediaListResponse response) {
                        // Each callback clears the flag before anything else, so a request started
                        // from a listener is not rejected.
                        isLoading = false;
                        super.onParsed(response);
                        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                            handleFeedResult(response, type);
                        } else {
                            checkInitialized();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        isLoading = false;
                        switch (code) {
                            // Code 204 is reported as value -1, which FeedPresenter shows as the
                            // FREQUENTLY loading state.
                            case 204:
                                PageParams pageParam = new PageParams();
                                pageParam.setValue(-1);
                                notifyListener(pageParam);
                                break;
                            default:
                                super.onError(code, msg);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        isLoading = false;
                        checkInitialized();
                    }
                });
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
    }
}
