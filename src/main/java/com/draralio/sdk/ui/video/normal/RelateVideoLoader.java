/*
 * Fetches videos related to one video id and reports them to the page listener with a mode number
 * in PageParams. Successful results from both loadData and loadByVideoId go through handleResult.
 * It tags each item with list type "2", marks another page available when at least three items
 * came back, stores them with updatePage and notifies the listener. Errors and null responses go
 * to checkInitialized, which calls updatePage with null and true and then loadFirstPage.
 */
package com.draralio.sdk.ui.video.normal;

import app.util.Logger;
import app.data.model.VideoItem;
import app.data.model.MediaListResponse;
import app.net.api.VideoApi;
import app.net.ResponseCallback;
import app.net.paging.PageInfo;
import app.net.paging.PageLoader;
import app.net.paging.PageParams;

public class RelateVideoLoader extends PageLoader<VideoItem> {

    private String videoId;
    private boolean useCache;
    private boolean forceRefresh;

    public RelateVideoLoader() {
        pageInfo = new PageInfo<>(10);
    }

    private void handleResult(MediaListResponse response, int mode) {
        for (VideoItem item : response.getItems()) {
            item.setListType("2");
        }
        int size = response.getItems().size();
        // Two items gives hasNext false; three or more gives true.
        boolean hasNext = size >= 3 ? true : false;
        updatePage(response.getItems(), hasNext);
        PageParams params = new PageParams();
        // The mode lets the listener tell refresh (1) and related (2) results apart from a plain
        // load (0).
        params.setValue(mode);
        notifyListener(params);
    }

    private void checkInitialized() {
        updatePage(null, true);
        loadFirstPage();
    }

    @Override
    protected void loadData() {
        int loadCount = pageInfo.getLoadCount();
        // Cache wins over force: useCache gives 2 regardless of forceRefresh, forceRefresh alone
        // gives 1, and neither gives 0.
        final int mode = useCache ? 2 : (forceRefresh ? 1 : 0);
        VideoApi.getInstance().getDetailFeed(videoId, String.valueOf(loadCount), new ResponseCallback<MediaListResponse>() {
            @Override
            public void onParsed(MediaListResponse response) {
                super.onParsed(response);
                // An empty item list counts as a failure here, unlike loadByVideoId, which passes
                // it on.
                if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
                    Logger.warn("YLSDK.Request", "相关数据获取失败");
                    checkInitialized();
                    return;
                }
                handleResult(response, mode);
            }

            @Override
            public void onError(Throwable e) {
                checkInitialized();
            }
        });
    }

    //获取相关列表
    public void loadByVideoId(String videoId) {
        // Always reports mode 2, and neither reads nor changes the stored videoId.
        VideoApi.getInstance().getRelatedVideos(videoId, new ResponseCallback<MediaListResponse>() {
            @Override
            public void onParsed(MediaListResponse response) {
                super.onParsed(response);
                if (response == null || response.getItems() == null) {
                    checkInitialized();
                    return;
                }
                handleResult(response, 2);
            }

            @Override
            public void onError(Throwable e) {
                checkInitialized();
            }
        });
    }

    /**
     * Stores the values that loadData reads, then calls loadNextPage.
     */
    public void setParams(String videoId, boolean useCache, boolean forceRefresh) {
        this.videoId = videoId;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
        loadNextPage();
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
    }
}
