/*
 * Feeds a list that mixes videos and ads to a VideoListView. setVideo must come first. loadVideos
 * then puts that video at the top, either at once when it already has a provider or after a detail
 * request fills it in, and passes its id to the related-video loader. Each loaded page is appended
 * to the shared list, related and banner ads are requested, and the view is told which range was
 * inserted. Related ads land at their reported position through their own listener. onDestroy
 * clears the context, which the page callback, refreshAds and loadVideos check before doing work.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.app.Activity;
import android.content.Context;

import app.data.model.MediaDetail;
import app.data.model.VideoItem;
import app.net.ResponseCallback;
import app.net.api.VideoApi;
import app.net.paging.PageInfo;
import app.net.paging.PageLoader;
import app.net.paging.PageParams;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import ad.entity.AdEntity;

import com.draralio.sdk.ui.ad.core.banner.BannerAdManager;
import com.draralio.sdk.ui.ad.core.relate.RelateAdLoader;
import com.draralio.sdk.ui.video.VideoContract;
import com.draralio.sdk.ui.video.VideoListView;
import com.draralio.sdk.ui.video.normal.RelateVideoLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedVideoPresenter implements VideoContract {
    /**
     * Holds VideoItem and AdEntity objects together, hence the raw type. The fragment's adapters
     * read this list through getVideoList, so each change here is followed by a view notification.
     */
    private List videoList;
    private Context context;
    private VideoListView view;

    private RelateVideoLoader repository;

    private RelateAdLoader relateAdManager;
    private BannerAdManager bannerAdManager;
    /**
     * The video shown first. It is set through setVideo, and loadVideos and loadVideoDetail need
     * it to be non-null.
     */
    private VideoItem currentVideo;
    private AdListener relateAdListener;
    private AdListener bannerAdListener;

    public FeedVideoPresenter(Context context, VideoListView view) {
        this.context = context;
        this.view = view;
        relateAdManager = new RelateAdLoader();
        bannerAdManager = new BannerAdManager();
        videoList = new ArrayList();
        repository = new RelateVideoLoader();
        setupCallbacks();
    }

    private void refreshAds(boolean isFirstPage) {
        // context doubles as the destroyed flag and is nulled by onDestroy. Both loaders need it
        // cast to Activity, so the presenter must be built with an Activity context.
        if (context == null) return; // destroyed
        // The related-ad loader gets the live list and the first-page flag; its results come back
        // through relateAdListener.
        relateAdManager.load(relateAdListener, ((Activity) context), "-1000", videoList, isFirstPage);
        bannerAdManager.load(((Activity) context), view.getBannerView(), bannerAdListener);
    }

    private void setupCallbacks() {
        repository.setOnPageLoadListener(new PageLoader.OnPageLoadListener<VideoItem>() {
            @Override
            public void onPageLoaded(PageInfo<VideoItem> pageInfo, PageParams params) {
                if (context == null) return;
                if (params == null || params.getValue() == null) {
                    return;
                }

                int size = 0;
                // The params value is cast to Integer. 0 appends a page, and 1 and 2 append and
                // mark a first page for the ad loaders. Any other value returns before ads are
                // requested or the view is notified.
                int type = (Integer) params.getValue();
                boolean isFirstPage = false;
                switch (type) {
                    case 0:
                        // size is the insertion start. With 10 items and a 5-item page, the view
                        // gets onItemRangeInserted(10, 5).
                        size = videoList.size();
                        videoList.addAll(pageInfo.getCurrentPage());
                        break;

                    case 1:
                    case 2:
                        size = videoList.size();
                        List<VideoItem> currentPage = pageInfo.getCurrentPage();
                        videoList.addAll(currentPage);
                        isFirstPage = true;
                        break;

                    default:
                        // DO NOTHING;
                        return;
                }

                refreshAds(isFirstPage);
                view.onItemRangeInserted(size, videoList.size() - size);
            }
        });

        relateAdListener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdEntity ad) {
                super.onAdLoaded(ad);
                // Positions past the end are dropped. With 8 items, position 8 is appended and
                // inserted. Position 3 is replaced only when the item there is already an
                // AdEntity; if a video sits at 3, the ad is not used.
                if (ad.getPosition() > videoList.size()) return;
                final int position = ad.getPosition();
                // append at the end, or replace an ad already at that position
                if (position == videoList.size()) {
                    videoList.add(position, ad);
                    view.onItemInserted(position);
                } else if (videoList.get(position) instanceof AdEntity) {
                    videoList.set(position, ad);
                    view.notifyDataSetChanged();
                }
            }
        };
        // Overrides nothing, so banner events fall through to AdListenerAdapter's defaults.
        bannerAdListener = new AdListenerAdapter() {
        };
    }

    /**
     * 请求当前视频的详情，补全数据后作为第一条展示。
     */
    private void loadVideoDetail() {
        // The response's provider, title, cover, create time and URL are copied onto the current
        // video object itself, so every reference to that object sees the filled fields.
        VideoApi.getInstance().getVideoDetail(currentVideo.getVideoId(), new
                ResponseCallback<MediaDetail>() {
                    @Override
                    public void onParsed(MediaDetail item) {
                        super.onParsed(item);
                        currentVideo.setProvider(item.getProvider());
                        currentVideo.setTitle(item.getTitle());
                        currentVideo.setCoverUrl(item.getImage());
                        currentVideo.setCreateTime(item.getCreateTime());
                        currentVideo.setVideoUrl(item.getVideoUrl());
                        // contains uses VideoItem equality and keeps the current video from being
                        // added twice at the top, for example when loadVideos runs again.
                        if (!getVideoList().contains(currentVideo)) {
                            getVideoList().add(0, currentVideo);
                        }
                        view.onVideoFirstPage(currentVideo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged, and the view is not called for this request.
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void setVideo(VideoItem item) {
        this.currentVideo = item;
    }

    @Override
    public boolean isLoading() {
        return repository.isLoading();
    }

    @Override
    public boolean hasMore() {
        return repository.getPageInfo().hasMore();
    }

    @Override
    public List getVideoList() {
        // Recreates the list if it is null, so callers never receive null.
        if (videoList == null) {
            videoList = new ArrayList();
        }
        return videoList;
    }

    @Override
    public void loadVideos(boolean isResumed, boolean isFresh) {
        if (context == null) return;
        // A resumed video that already has a provider is shown from local data with no request.
        // Otherwise, and whenever the video is not resumed, its detail is fetched first.
        if (isResumed) {
            if (currentVideo.getProvider() != null) {
                // 本地渲染数据；
                if (!getVideoList().contains(currentVideo)) {
                    getVideoList().add(0, currentVideo);
                }
                view.onVideoFirstPage(currentVideo);
            } else {
                loadVideoDetail();
            }
        } else {
            loadVideoDetail();
        }
        // Paging parameters are set in every branch right away, without waiting for the detail
        // response.
        repository.setParams(currentVideo.getVideoId(), isResumed, isFresh);
    }

    @Override
    public void onDestroy() {
        if (bannerAdManager != null) bannerAdManager.destroy();
        if (relateAdManager != null) relateAdManager.cancelAll();
        context = null;
    }

}
