/*
 * Drives the video detail screen. It loads the current video's details, follow state and like
 * state, fetches related videos through RelateVideoLoader, and merges ads into the same list the
 * VideoListView shows. setCurrentVideo and onCreate must run before refresh: refresh dereferences
 * currentVideo, and the page and ad listeners are created only in initListeners. Each related page
 * replaces videoList, rebuilds the play list and restarts ad loading, and the ad listener then
 * inserts or replaces AdEntity entries in that list. Follow and like toggles update local state
 * and the view at once, cache the result, and call the server only when logged in.
 */
package com.draralio.sdk.ui.video.normal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.ui.ad.core.banner.BannerAdManager;
import com.draralio.sdk.ui.ad.core.relate.RelateAdLoader;
import com.draralio.sdk.ui.video.VideoContract;
import com.draralio.sdk.ui.video.VideoListView;

import app.util.CacheManager;
import app.data.model.ItemListResponse;
import app.data.model.MediaDetail;
import app.data.model.VideoItem;
import app.data.model.Provider;
import app.data.model.TagListResponse;
import app.dto.BaseResponse;
import app.net.api.UserApi;
import app.net.api.VideoApi;
import app.net.ResponseCallback;
import app.net.paging.PageInfo;
import app.net.paging.PageLoader;
import app.net.paging.PageParams;
import app.session.SessionManager;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import ad.entity.AdEntity;
import ui.opener.OpenerHolder;
import ui.opener.Placeholder;
import app.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalVideoPresenter implements VideoContract {

    private Context context;
    private VideoListView videoView;
    private List<MediaItem> playList; //视频播放列表
    private VideoItem currentVideo;    // 当前正在播放的视频
    /**
     * Raw list shared with the view. It holds VideoItem rows and AdEntity entries at ad positions,
     * so readers must check element types.
     */
    private List videoList;

    private RelateAdLoader relateAdManager; //广告
    private BannerAdManager bannerAdManager; //广告
    /**
     * itemUpdateListener merges related ads into videoList. defaultListener is an empty adapter
     * passed to the banner load.
     */
    private AdListener itemUpdateListener, defaultListener; //广告
    private RelateVideoLoader relateLoader;

    public NormalVideoPresenter(Context context, VideoListView videoView) {
        this.context = context;
        this.videoView = videoView;
        relateAdManager = new RelateAdLoader();
        bannerAdManager = new BannerAdManager();
        videoList = new ArrayList();
        relateLoader = new RelateVideoLoader();
    }

    /**
     * Builds MediaItems from at most the first two VideoItems, so a one-item list yields one
     * entry. Null or empty input returns early and leaves any earlier playList in place. Elements
     * in that range are cast to VideoItem.
     */
    private void buildPlayList(List videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        int size = videoList.size();
        playList = new ArrayList<>();
        // 获取前两个视频
        int count = 2;
        for (int i = 0; i < count && i < size; i++) {
            VideoItem item = (VideoItem) videoList.get(i);
            MediaItem media = new MediaItem(item.getId());
            media.setCover(item.getImage());
            media.setTitle(item.getTitle());
            playList.add(media);
        }
    }

    @Override
    public void setCurrentVideo(VideoItem video) {
        this.currentVideo = video;
    }

    @Override
    public boolean canLoadMore() {
        // Requests for more items are always refused on this screen.
        return false;
    }

    @Override
    public List getDataList() {
        // Recreated lazily so callers never receive null, although the constructor already creates
        // it.
        if (videoList == null) {
            videoList = new ArrayList();
        }
        return videoList;
    }

    @Override
    public void refresh(boolean isForceRefresh, boolean autoPlay) {
        // The list is cleared and the view notified only when both flags are true. Otherwise old
        // rows stay until the related page replaces them.
        if (isForceRefresh && autoPlay) {
            videoList.clear();
            videoView.notifyDataSetChanged();
        }
        // After onDestroy, context is null and no requests start.
        if (context == null) {
            return;
        }
        // Three independent requests start here, and all of them read currentVideo, so it must be
        // set before refresh.
        loadVideoInfo();
        loadLikeStatus(currentVideo);
        relateLoader.loadByVideoId(currentVideo.getId());
    }

    /**
     * Sends the item's id and its current delete flag. The response and any error are ignored, so
     * local like state is never rolled back.
     */
    private void reportFavorite(VideoItem videoItem) {
        if (SessionManager.getInstance().isLoggedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", videoItem.getId());
            params.put("is_del", videoItem.getDelFlag());
            params.put("user_hash", SessionManager.getInstance().getNickname());
            UserApi.getInstance().likeVideo(params, new ResponseCallback<BaseResponse>() {
                @Override
                public void onParsed(BaseResponse baseResponse) {}

                @Override
                public void onError(Throwable e) {}
            });
        }
    }

    private void initListeners() {
        relateLoader.setOnPageLoadListener(new PageLoader.OnPageLoadListener<VideoItem>() {
            @Override
            public void onPageLoaded(PageInfo<VideoItem> pageInfo, PageParams params) {
                if (context == null) {
                    return;
                }

                // A missing mode means the load failed. The no-network state appears only if
                // nothing is displayed yet.
                if (params == null || params.getValue() == null) {
                    if (getDataList().isEmpty()) {
                        videoView.showLoadingState(LoadingView.State.NONET);
                    }
                    return;
                }

                // Mode 1 comes from a forced refresh, and mode 2 comes from the related-video
                // request or cached loads. Mode 0, a plain page load, falls to default and changes
                // nothing.
                switch ((int) params.getValue()) {
                    case 1://刷新
                    case 2://相关视频列表
                        // The whole list, ads included, is replaced by the new page. Ads are then
                        // reloaded with force so they are placed into the fresh list.
                        videoList.clear();
                        List<VideoItem> list = pageInfo.getCurrentPage();
                        videoList.addAll(list);
                        buildPlayList(list);
                        videoView.notifyDataSetChanged();
                        refreshAds(true);//广告也要刷新
                        break;
                    default:
                        break;
                }
            }
        });

        itemUpdateListener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdEntity ad) {
                super.onAdLoaded(ad);
                // Ad positions are list indices. An ad past the end is dropped, and one exactly at
                // the end is appended. Inside the list, an ad only replaces an existing AdEntity,
                // so a VideoItem at that index keeps its slot. With 5 items, an ad at 5 is
                // appended and the view is told about position 6, one more than the index.
                if (ad.getPosition() > videoList.size()) {
                    return;
                }
                int position = ad.getPosition();
                if (ad.getPosition() == videoList.size()) {
                    videoList.add(position, ad);
                    videoView.notifyItemInserted(position + 1);
                } else {
                    if (videoList.get(position) instanceof AdEntity) {
                        videoList.set(position, ad);
                        // Only VideoFragment offers per-item change notification, so other views
                        // are not told of the replacement.
                        if (videoView instanceof VideoFragment) {
                            ((VideoFragment) videoView).notifyItemChangedAt(position + 1);
                        }
                    }
                }
            }
        };

        defaultListener = new AdListenerAdapter() {
        };
    }

    /**
     * Both loads cast context to Activity, so the presenter must be built with an Activity.
     * Related ads receive videoList and itemUpdateListener so they land in the shared list, and
     * the banner goes into the view's banner container.
     */
    private void refreshAds(boolean isForce) {
        if (context == null) {
            return;
        }
        //加载相关广告
        relateAdManager.load(itemUpdateListener, (Activity) context, "-1000", videoList, isForce);
        //加载横幅广告
        bannerAdManager.load((Activity) context, videoView.getBannerView(), defaultListener);
    }

    /**
     * 获取视频信息
     */
    private void loadVideoInfo() {
        // Copies the provider, title, image, create time and URL onto the currentVideo object
        // itself, then binds it. It then chains into the follow check for the freshly loaded
        // provider.
        VideoApi.getInstance().getVideoDetail(currentVideo.getId(), new ResponseCallback<MediaDetail>() {
            @Override
            public void onParsed(MediaDetail mediaDetail) {
                super.onParsed(mediaDetail);

                currentVideo.setProvider(mediaDetail.getProvider());
                currentVideo.setTitle(mediaDetail.getTitle());
                currentVideo.setImage(mediaDetail.getImage());
                currentVideo.setCreateTime(mediaDetail.getCreateTime());
                currentVideo.setVideoUrl(mediaDetail.getVideoUrl());
                videoView.bindVideoInfo(currentVideo);
                loadVideoStatus(currentVideo.getProvider());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets provider.verified from the follow state, then shows the provider. A missing provider or
     * empty name does nothing. When logged out, the state comes from the local cache; when logged
     * in, the server is asked using the provider name.
     */
    public void loadVideoStatus(final Provider provider) {
        if (provider == null
                || TextUtils.isEmpty(provider.getName())) {
            return;
        }

        if (!SessionManager.getInstance().isLoggedIn()) {
            provider.setVerified(CacheManager.getInstance().isPlayInfoValid(provider.getName()));
            renderVideo(provider);
            return;
        }

        Map<String, String> followIds = new HashMap<>();
        followIds.put("ids", provider.getName());
        followIds.put("user_hash", SessionManager.getInstance().getNickname());
        UserApi.getInstance().checkFollow(followIds, new ResponseCallback<ItemListResponse>() {
            @Override
            public void onParsed(ItemListResponse itemListResponse) {
                super.onParsed(itemListResponse);
                // Status 1 in the first returned item means followed. An unsuccessful or empty
                // result leaves the provider unrendered.
                if (itemListResponse.isSuccess() && itemListResponse.getData().items.size() > 0) {
                    provider.setVerified(itemListResponse.getData().items.get(0).status == 1);
                    renderVideo(provider);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void renderVideo(Provider provider) {
        videoView.showProvider(provider);
    }

    /**
     * 检测点赞状态
     */
    public void loadLikeStatus(final VideoItem video) {
        // Logged-out users get no like state from the server.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", video.getId());
        params.put("user_hash", SessionManager.getInstance().getNickname());
        UserApi.getInstance().checkLike(params, new ResponseCallback<TagListResponse>() {
            @Override
            public void onParsed(TagListResponse tagListResponse) {
                if (tagListResponse.getData().tags.isEmpty()) return;
                // The reply is ignored if currentVideo has changed since the request started. Only
                // the first tag's status is applied.
                if (video.equals(currentVideo)) {
                    video.setLikeStatus(tagListResponse.getData().tags.get(0).status);
                    if (videoView instanceof VideoFragment) {
                        ((VideoFragment) videoView).updateLikeStatus(currentVideo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void bindRelateAd(final AdEntity ad) {
        relateAdManager.startRequest(ad);
    }

    public void toggleFollow() {
        if (currentVideo.getProvider() == null
                || TextUtils.isEmpty(currentVideo.getProvider().getName())) {
            return;
        }
        final Provider provider = currentVideo.getProvider();
        // is_del comes from the state before toggling: a new follow sends 0, and an unfollow sends
        // 1.
        int delFlag = provider.isVerified() ? 1 : 0;
        // The toggle is shown before any request and is cached under the provider name even when
        // logged out.
        provider.setVerified(!provider.isVerified());
        renderVideo(provider);
        CacheManager.getInstance().putPlayInfo(provider.getName(), provider);
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", provider.getName());
        params.put("is_del", delFlag + "");
        params.put("user_hash", SessionManager.getInstance().getNickname());
        UserApi.getInstance().follow(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onParsed(BaseResponse baseResponse) {
                super.onParsed(baseResponse);
                // On a parsed response, the provider is posted on the event bus inside an
                // OpenerHolder, followed by a Placeholder event. Errors are only logged.
                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                OpenerHolder holder = new OpenerHolder();
                holder.setOpener(provider);
                EventBus.getInstance().post(holder);
                EventBus.getInstance().post(new Placeholder());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public VideoItem getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Stays null until a related page with at least one item has loaded.
     */
    public List<MediaItem> getPlayList() {
        return playList;
    }

    /**
     * The server report carries the flag as it was before the local toggle. Locally, a liked video
     * loses one like and gets status 0; otherwise it gains one and gets status 1. For example, a
     * liked count of 10 becomes 9, unliked. The updated object then goes to the view and into the
     * cache by video id.
     */
    public void toggleLike() {
        if (SessionManager.getInstance().isLoggedIn()) {
            reportFavorite(currentVideo);
        }
        if (currentVideo.isLiked()) {
            currentVideo.setLikeCount(currentVideo.getLikeCount() - 1);
            currentVideo.setLikeStatus(0);
        } else {
            currentVideo.setLikeCount(currentVideo.getLikeCount() + 1);
            currentVideo.setLikeStatus(1);
        }

        videoView.updateVideo(currentVideo);
        CacheManager.getInstance().putInfo(currentVideo.getId(), currentVideo);
    }

    @Override
    public void onCreate() {
        // Must run before refresh, or the related page listener is never set and ad loads receive
        // null listeners.
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Null checks guard the ad managers. Clearing context makes later page loads and ad
        // refreshes return early.
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        if (relateAdManager != null) {
            relateAdManager.cancelAll();
        }
        context = null;
    }
}
