/*
 * Shows one channel's feed in a RecyclerView with pull-to-refresh, a load-more footer and a
 * full-page loading view, and plays video rows inline. The presenter owns the item list, which
 * multiAdapter shares, so adapter positions are also list indices; the presenter reports back
 * through showLoadingState, onDataLoaded, notifyItemChanged and onRefreshed. When a row is chosen
 * by a click or by auto-play when scrolling stops, a pre-player ad view is attached to it first,
 * and its callbacks start the FeedPlayerContainer. Bottom-video ad rows play through a
 * RelateAdPlayerController instead. Views and adapters come from onCreateView, which must run
 * before onActivityCreated creates the presenter; resumed, visibleToUser and hidden together
 * decide whether playback may resume.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.BaseFeedAdapter;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.RelateAdPlayerController;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.download.DownloadBroadcastReceiver;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.FooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import app.core.download.DownloadInfo;
import app.util.Logger;
import app.util.ScreenUtils;
import app.data.model.Channel;
import app.data.model.VideoItem;
import ad.report.AdEventType;
import ad.report.AdReporter;
import ad.report.AdScene2;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ad.display.AdViewFactory;
import ad.display.NoOpAdListener;
import ad.render.AdPresenter;
import ad.entity.AdEntity;
import ad.config.AdSettings;
import ui.listener.EmptyListener;
import ui.listener.PlayerManager;

import java.util.List;

public class FeedFragment extends BaseFragment implements FeedListener, MultiAdapter.ViewAttachListener {

    /**
     * Holds the channel id taken from category.getId(), not a display name.
     */
    public String categoryName;
    /**
     * Read from the arguments in onActivityCreated; until then it is null, and both download
     * handlers return early.
     */
    public Channel category;
    /**
     * Stored in onAttach; onActivityCreated casts it to Activity for the presenter.
     */
    private Context context;
    /**
     * Gets onReachTop and onReachBottom from the scroll listener when a user drag hits either end
     * of the list.
     */
    EmptyListener listener;
    /**
     * Built as a FeedPresenter in onActivityCreated, so methods that read items before then would
     * find it null.
     */
    private FeedView presenter;
    //控件
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    //Adapter
    private MultiAdapter multiAdapter;
    /**
     * Renders video rows as InnerViewHolder and reports their clicks; a host-supplied instance
     * from PlayerManager takes precedence over a new FeedAdapter.
     */
    private FeedAdapter styleProvider;
    private FooterAdapter footerAdapter;
    /**
     * Wraps multiAdapter and footerAdapter and is the adapter set on the RecyclerView, so every
     * change notification goes through it.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Replaced by a new container each time startCurrentPlayer runs for the current row.
     */
    private FeedPlayerContainer player;
    /**
     * Replaced on each bindRelatedAd; isPlayingItem on it decides whether a bottom-video row is
     * already playing.
     */
    private RelateAdPlayerController relatedAdHelper;
    /**
     * Only posts presenter.onCreate from setUserVisibleHint.
     */
    private Handler handler = new Handler();
    /**
     * The row that owns the pre-player ad and player; releaseAll and detaching that row clear it.
     */
    private InnerViewHolder currentHolder;
    /**
     * Starts true, so show reports and playback are allowed until setUserVisibleHint reports
     * otherwise.
     */
    private boolean visibleToUser = true;
    private DownloadBroadcastReceiver downloadReceiver;
    /**
     * hidden follows onHiddenChanged; resumed follows onResume and onPause; all three feed
     * isPlaybackAllowed.
     */
    private boolean hidden;
    private boolean resumed;
    /**
     * Ensures presenter.onCreate runs once per view; onDestroyView resets it.
     */
    private boolean created;
    /**
     * Pre-player ad view, created lazily in playHolder; its listener is what starts the player.
     */
    private AdPresenter<AdRelativeLayout> adLoader;
    /**
     * Post-player ad view, created the first time the player reports state 6.
     */
    private AdPresenter<AdRelativeLayout> secondAdLoader;


    //data
    private int scrollCount = 0;//滑动的次数
    /**
     * Time of the last accepted row click, used for the 500 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Last visible position at the previous scroll stop, used to tell the swipe direction.
     */
    private int lastVisiblePosition = 0;
    /**
     * Set to 0 after a forward swipe and 1 after a backward one; otherwise it holds the row top
     * from the previous stop. A value of 0 forces SWIPE_NEXT when the position has not changed.
     */
    private int lastScrollTop = 0;

    private PlayerEventListener playerListener = new PlayerEventListener() {

        @Override
        public boolean onPlayerEvent(int state, MediaItem item, int errorCode) {
            // On state 6, the current row's post-player ad is reset and attached only if that
            // media's adRequested flag is still false, so each media object requests it at most
            // once.
            if (state == 6) {
                if (currentHolder != null) {
                    if (secondAdLoader == null) {
                        secondAdLoader = AdViewFactory.getInstance().createPostPlayerView();
                    }
                    if (currentHolder.media != null) {
                        if (!currentHolder.media.adRequested) {
                            secondAdLoader.reset();
                            secondAdLoader.attachView(currentHolder.adContainer);
                            currentHolder.media.adRequested = true;

                        }
                    }
                }
            }
            return true;
        }
    };

    /**
     * Read in onCreateView and applied again by the setter when the view already exists.
     */
    private boolean pullRefreshEnabled = true;

    private void pauseRelatedAd() {
        if (relatedAdHelper != null) {
            relatedAdHelper.pausePlayer();
        }
    }

    /**
     * Pauses the player and both ad views; the related ad is paused separately by pauseRelatedAd.
     */
    private void pauseAll() {
        if (player != null) {
            player.pause();
        }
        if (adLoader != null) {
            adLoader.onPause();
        }
        if (secondAdLoader != null) {
            secondAdLoader.onPause();
        }
    }

    private void stopRelatedAd() {
        if (relatedAdHelper != null) {
            relatedAdHelper.stop();
        }
    }

    /**
     * Detaches the player and destroys both ad views, but keeps the references for later reset and
     * attachView calls. Clearing currentHolder stops playHolder's same-row check from
     * short-circuiting. Runs before switching rows and in onDestroyView.
     */
    private void releaseAll() {
        if (player != null) {
            player.removePlayer();
        }

        if (adLoader != null) {
            adLoader.onDestroy();
        }

        if (secondAdLoader != null) {
            secondAdLoader.onDestroy();
        }

        currentHolder = null;
    }


    private void resumeRelatedAd() {
        if (relatedAdHelper != null) {
            relatedAdHelper.resumePlayer();
        }
    }


    /**
     * Returns without doing anything unless resumed, visible-to-user, visible and not hidden all
     * hold.
     */
    private void resumeAll() {
        if (!isPlaybackAllowed()) {
            return;
        }
        if (player != null) {
            player.resume();
        }

        if (adLoader != null) {
            adLoader.onResume();
        }

        if (secondAdLoader != null) {
            secondAdLoader.onResume();
        }
    }

    /**
     * Runs only when the source type is 1 and auto-play is on. It takes the midpoint of the first
     * and last completely visible positions; for example, first 3 and last 6 give (3+6)/2 = 4.
     */
    private void autoPlayCenterItem() {
        if (PlayerManager.getInstance().getSourceType() != 1) {
            return;
        }

        if (!PlayerManager.getInstance().isAutoPlayEnabled()) {
            return;
        }
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstCompleteVisibPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int centerPosition = (lastVisiblePosition + firstCompleteVisibPosition) / 2;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(centerPosition);
        // If no holder is bound at the midpoint, the method returns without trying the neighbours.
        if (holder == null) {
            return;
        }
        // If the midpoint is not a video row, such as an ad, it tries the row above and then the
        // row below, but only inside the completely visible range. With 3..6 and a midpoint of 4,
        // it tries 3.
        if (!(holder instanceof InnerViewHolder)) {
            if (centerPosition - 1 >= firstCompleteVisibPosition && centerPosition - 1 <= lastVisiblePosition) {
                holder = recyclerView.findViewHolderForAdapterPosition(centerPosition - 1);
            } else if (centerPosition + 1 >= firstCompleteVisibPosition && centerPosition + 1 <= lastVisiblePosition) {
                holder = recyclerView.findViewHolderForAdapterPosition(centerPosition + 1);
            } else {
                return;
            }
        }

        if (holder instanceof InnerViewHolder) {
            playHolder((InnerViewHolder) holder);
        }
    }

    /**
     * Stores the channel under "category", which onActivityCreated reads back.
     */
    public static FeedFragment newInstance(Channel channel) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", channel);
        feedFragment.setArguments(bundle);

        return feedFragment;
    }

    /**
     * The existing controller is stopped only when the ad's first material has non-empty action
     * text. After that, a new controller is built on the row's player views and plays the ad.
     */
    private void bindRelatedAd(FeedBottomVideoHolder holder) {
        //判断相关广告列表是否为当前 position，是则不做处理
        if (relatedAdHelper != null && relatedAdHelper.isPlayingItem(holder.adEntity)) {
            return;
        }


        if (holder.adEntity != null && holder.adEntity.getMaterials() != null && !holder.adEntity.getMaterials().isEmpty()) {
            if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getActionText())) {
                stopRelatedAd();
            }
        }

        relatedAdHelper = new RelateAdPlayerController(holder.playerLayout, holder.playerStub, holder.contentLayout);
        relatedAdHelper.play(holder.adEntity, true);
    }

    /**
     * Ignores the row that is already current; otherwise it releases everything and makes this row
     * current. A media object that has not shown its pre-player ad gets the ad attached, and the
     * player then starts from the ad callbacks. One that has already shown it starts at once.
     * adShown is set in both branches, so the pre-player ad appears at most once per media object.
     */
    private void playHolder(InnerViewHolder holder) {
        if (currentHolder == holder) {
            return;
        }
        releaseAll();
        currentHolder = holder;
        if (adLoader == null) {
            adLoader = AdViewFactory.getInstance().createPrePlayerView();
            // Error, close, completion and play start each call startCurrentPlayer, and each call
            // builds a new player container; a click only defers to the base listener.
            adLoader.setEventListener(new NoOpAdListener() {

                @Override
                public void onAdError(int posType, AdEntity adItem, String content) {
                    startCurrentPlayer();
                }

                @Override
                public void onAdClicked(int posType, boolean report, AdEntity adItem) {
                    super.onAdClicked(posType, report, adItem);
                }

                @Override
                public void onAdClosed(int posType, boolean report, AdEntity adItem) {
                    startCurrentPlayer();
                }

                @Override
                public void onAdCompleted(int posType, boolean report, AdEntity adItem) {
                    startCurrentPlayer();
                }

                @Override
                public void onAdPlayStarted(int posType, boolean report, AdEntity adItem) {
                    startCurrentPlayer();
                }
            });
        }

        if (holder != null && holder.media != null) {
            if (!holder.media.adShown) {
                adLoader.reset();
                adLoader.attachView(holder.adContainer);
            } else {
                startCurrentPlayer();

            }
            holder.media.adShown = true;
        }
    }

    /**
     * Applies download progress only when the broadcast tag equals this channel's id. It walks the
     * visible positions as list indices. An ad item must match the URL hash and its first
     * material's id before its bound holder is updated.
     */
    private void updateDownloadState(DownloadInfo info, String channelId, String materialId) {

        if (category == null || layoutManager == null) {
            return;
        }
        if (!channelId.equals(category.getId())) {
            return;
        }
        //更新下载进度
        List list = presenter.getItems();
        if (list == null) {
            return;
        }
        //只更新可视状态item
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        // If the last visible position reaches the list size, for example size 10 and lastPos 10,
        // the whole update is skipped.
        if (firstPos >= list.size() || lastPos >= list.size()) {
            return;
        }
        for (; firstPos <= lastPos; firstPos++) {
            Object item = list.get(firstPos);
            if (item instanceof AdEntity) {
                if (!info.getHexUrlHash().equals(((AdEntity) item).getAdConfig().getDisplayConfig().getUrlHash())) {
                    continue;
                }
                if (((AdEntity) item).getMaterials() == null || ((AdEntity) item).getMaterials().isEmpty()) {
                    continue;
                }
                if (!((AdEntity) item).getMaterials().get(0).getMaterialId().equals(materialId)) {
                    continue;
                }
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(firstPos);
                if (vh instanceof AdViewHolder) {
                    ((AdViewHolder) vh).updateDownloadProgress(info);
                }
            }
        }

    }

    /**
     * 其他界面的下载状态变化后，同步列表中相同素材的样式并刷新状态文案
     *
     * @param materials 状态已变化的素材
     * @param channelId 频道 id
     */
    private void syncAdItems(final AdEntity.Material materials, String channelId) {
        // Walks every item, not just the visible ones, and counts index for each item so it stays
        // equal to the adapter position. Every ad whose first material id matches gets the five
        // download style fields copied in, and its bound holder refreshes its text.
        if (category == null || layoutManager == null
                || presenter.getItems() == null) {
            return;
        }

        // Any exception ends the walk early and is printed only in debug builds.
        try {
            int index = 0;
            for (Object item : presenter.getItems()) {

                if (item instanceof AdEntity) {
                    if (((AdEntity) item).getMaterials() != null && !((AdEntity) item).getMaterials().isEmpty()) {
                        AdEntity.Material material = ((AdEntity) item).getMaterials().get(0);
                        if (material.getMaterialId().equals(materials.getMaterialId())) {
                            //找到了广告  更新样式
                            AdSettings.AdControlConfig style = materials.getStyle();
                            AdSettings.AdControlConfig materialStyle = material.getStyle();
                            if (materialStyle != null && style != null) {
                                materialStyle.setDownloadState(style.getDownloadState());
                                materialStyle.setDownloadProgress(style.getDownloadProgress());
                                materialStyle.setStatusText(style.getStatusText());
                                materialStyle.setDownloadId(style.getDownloadId());
                                materialStyle.setFilePath(style.getFilePath());
                            }
                            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(index);
                            if (vh instanceof AdViewHolder) {
                                ((AdViewHolder) vh).refreshStatusText();
                            }
                        }
                    }
                }
                index++;
            }
        } catch (Exception e) {

            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 预拉广告
     *
     * @param position index
     */
    private void preloadItem(int position) {
        // Out-of-range positions, either negative or at or past the list size, are ignored; only
        // AdEntity items are handed to presenter.addAd.
        if (position >= presenter.getItems().size()) {
            return;
        }

        if (position < 0) {
            return;
        }
        Object item = presenter.getItems().get(position);
        if (item != null && item instanceof AdEntity) {
            presenter.addAd((AdEntity) item);
        }
    }

    /**
     * Scans the attached rows for bottom-video ads. If one is already playing, the whole scan
     * stops. A row qualifies when its top is below the screen's top and above the screen height
     * minus half the row height. For example, with a 1920 screen and a 600 row, the top must fall
     * in (0, 1620). A later qualifying row replaces the controller made for an earlier one.
     */
    private void autoPlayBottomVideo() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof FeedBottomVideoHolder) {
                FeedBottomVideoHolder bottomVideoHolder = (FeedBottomVideoHolder) holder;

                if (relatedAdHelper != null && relatedAdHelper.isPlayingItem(bottomVideoHolder.adEntity)) {
                    return;
                }

                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int top = location[1];
                int centerY = child.getHeight() / 2;

                if (top > 0 && top < ScreenUtils.getScreenHeight(getContext()) - centerY) {
                    bindRelatedAd(bottomVideoHolder);
                }
            }
        }
    }


    /**
     * Needs the adapters, refresh layout and loading view built in onCreateView, so it is called
     * there after they exist.
     */
    private void initListeners() {
        multiAdapter.setViewAttachListener(this);
        styleProvider.setItemClickCallback(new FeedAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(InnerViewHolder holder) {
                // Clicks within 500 ms of the last accepted one are dropped. With an accepted
                // click at 1000, a click at 1400 is dropped and one at 1600 is accepted; only
                // accepted clicks move lastClickTime.
                if (SystemClock.uptimeMillis() - lastClickTime < 500) {
                    return;
                }
                if (holder.media != null) {
                    AdReporter.getInstance().reportUserEvent(AdScene2.FEED, AdEventType.CLICK_PLAYER, "", "", holder.media.getVideoId(), 0);

                }
                // Source type 1 plays the row inline; any other value hands the media to
                // PlayerManager.launch.
                if (PlayerManager.getInstance().getSourceType() == 1) {
                    playHolder(holder);
                } else {
                    PlayerManager.launch(context, holder.media);
                }
                lastClickTime = SystemClock.uptimeMillis();
            }
        });
        /*下拉刷新*/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        /*点击footer刷新*/
        footerAdapter.setClickLisener(new FooterAdapter.ClickListener() {
            @Override
            public void onClick() {
                footerAdapter.setState(FooterAdapter.State.LOADING);
                presenter.loadFeed(false, false);
            }
        });
        /*页面加载状态-点击刷新*/
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                presenter.loadFeed(true, true);
            }
        });
        /*监听滚动到底部多加载回调*/
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onStateChanged(int newState) {
                // Maps load-more states 3, 1 and 2 to a hidden footer, the loading footer and the
                // no-data footer; other values leave the footer unchanged.
                switch (newState) {
                    case 3:
                        footerAdapter.hide();
                        break;
                    case 1:
                        footerAdapter.setState(FooterAdapter.State.LOADING);
                        break;
                    case 2:
                        footerAdapter.setState(FooterAdapter.State.NODATA);
                        break;
                }
            }

            @Override
            public boolean hasMore() {
                return presenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadFeed(false, false);
            }

            @Override
            public boolean isEmpty() {
                return presenter.getItems() == null || presenter.getItems().size() <= 0;
            }
        });

        // Registered after styleProvider; it builds FeedBottomVideoHolder rows from the same
        // presenter list.
        BaseFeedAdapter baseFeedAdapter = new BaseFeedAdapter() {
            @Override
            public RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent) {
                return FeedBottomVideoHolder.create(parent);
            }

            @Override
            public List getItems() {
                return presenter.getItems();
            }
        };

        multiAdapter.register(baseFeedAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, it first tries the bottom-video ad and then the center
                // video row. It then counts the swipe and reports its direction.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayBottomVideo();
                    autoPlayCenterItem();
                    scrollCount++;
                    int toDisplayPos = layoutManager.findLastVisibleItemPosition();
                    AdEventType adEventType;
                    // A change in the last visible position decides the direction directly. For
                    // example, going from 7 to 9 gives SWIPE_NEXT and resets lastScrollTop to 0.
                    if (toDisplayPos > lastVisiblePosition) {
                        adEventType = AdEventType.SWIPE_NEXT;
                        lastScrollTop = 0;
                    } else if (toDisplayPos < lastVisiblePosition) {
                        adEventType = AdEventType.SWIPE_PRE;
                        lastScrollTop = 1;
                    } else {
                        // At an unchanged position, the row's top is compared with the stored one.
                        // For example, a stored -120 and a current -40 give SWIPE_PRE, and -40 is
                        // then stored. A stored value of 0 still forces SWIPE_NEXT.
                        View view = layoutManager.findViewByPosition(toDisplayPos);
                        if (view == null) {
                            // Returning here skips both the position update and the report for
                            // this stop.
                            return;
                        }
                        int scrollTop = view.getTop();
                        if (scrollTop > lastScrollTop) {
                            adEventType = AdEventType.SWIPE_PRE;
                        } else {
                            adEventType = AdEventType.SWIPE_NEXT;
                        }
                        if (lastScrollTop == 0) {
                            adEventType = AdEventType.SWIPE_NEXT;
                        }
                        lastScrollTop = scrollTop;
                    }

                    lastVisiblePosition = toDisplayPos;
                    AdReporter.getInstance().reportUserEvent(AdScene2.FEED, adEventType, "", "", "", scrollCount);

                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Calls made while idle, such as those after a layout pass, are ignored, so the
                // end callbacks fire only during scrolling.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The top is checked first, so a list too short to scroll only ever reports
                // reaching the top.
                if (!FeedFragment.this.recyclerView.canScrollVertically(-1)) {
                    if (getListener() != null) {
                        getListener().onReachTop();
                    }
                } else if (!FeedFragment.this.recyclerView.canScrollVertically(1)) {
                    if (getListener() != null) {
                        getListener().onReachBottom();
                    }
                }
            }
        });

    }

    private boolean isPlaybackAllowed() {
        return resumed && visibleToUser && isVisible() && !hidden;
    }

    /**
     * For video rows, it reports a show while visible to the user and preloads the next item. Rows
     * at index 1 or below also preload item 0: index 1 preloads 0 and 2, and an unknown row (-1)
     * preloads 0 twice. The row at adapter position 0 posts auto-play, so it runs after layout.
     */
    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder vh = (InnerViewHolder) holder;

            if (visibleToUser) {
                AdReporter.getInstance().reportVideoShow(vh.media);
            }

            int index = presenter.getItems().indexOf(vh.media);
            if (index <= 1) {
                preloadItem(0);
            }
            preloadItem(index + 1);

            if (holder.getAdapterPosition() == 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        autoPlayCenterItem();
                    }
                });
            }
        }

        // Both ad row types ask the presenter for ads. Bottom-video rows at index 1 or below start
        // their related ad immediately, because no scroll stop has happened yet to trigger it.
        if (holder instanceof AdViewHolder) {

            if (holder instanceof FeedBottomVideoHolder) {
                presenter.loadAds(false);

                FeedBottomVideoHolder vh = (FeedBottomVideoHolder) holder;
                int index = presenter.getItems().indexOf(vh.adEntity);
                if (index <= 1) {
                    bindRelatedAd(vh);
                }
            } else if (holder instanceof FeedLeftImageHolder) {
                presenter.loadAds(false);
            }

        }
    }


    /**
     * Always stops the refresh spinner. When items already exist, the list stays and the footer
     * shows NONET; otherwise the list is hidden and the loading view shows the given state, or
     * NONET when none is given.
     */
    @Override
    public void showLoadingState(LoadingView.State state) {
        refreshLayout.setRefreshing(false);
        if (loadingView == null || presenter == null) {
            return;
        }
        if (presenter.getItems() != null && !presenter.getItems().isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.dismiss();
            footerAdapter.setState(FooterAdapter.State.NONET);
            return;
        }
        refreshLayout.setVisibility(View.GONE);
        loadingView.show(state != null ? state : LoadingView.State.NONET);
    }

    public void setListener(EmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Before the view exists, only the flag is stored, and onCreateView applies it; afterwards a
     * toast shows the value and the layout is updated.
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
        if (refreshLayout != null) {
            Toast.makeText(refreshLayout.getContext(), "下拉刷新：" + this.pullRefreshEnabled, Toast.LENGTH_SHORT).show();
            refreshLayout.setEnabled(pullRefreshEnabled);
        }
    }

    /**
     * A row leaving the screen takes the player with it when the player is playing that row's
     * media. If the row was current, both ad views are reset so the next playHolder attaches them
     * fresh.
     */
    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder vh = (InnerViewHolder) holder;
            if (player != null) {
                if (player.isSameMedia(vh.media.getVideoId())) {
                    player.removePlayer();
                }
            }
            if (holder == currentHolder) {
                currentHolder = null;
                if (adLoader != null) {
                    adLoader.reset();
                }

                if (secondAdLoader != null) {
                    secondAdLoader.reset();
                }
            }
        }

        // Stopping here means a later bindRelatedAd for this row plays it from scratch.
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder vh = (FeedBottomVideoHolder) holder;
            // If the row that scrolled away holds the related ad that is playing, the controller
            // stops it.
            if (relatedAdHelper != null && relatedAdHelper.isPlayingItem(vh.adEntity)) {
                relatedAdHelper.stop();
            }
        }
    }

    /**
     * RecyclerView throws if it is notified while computing layout, so in that case the change is
     * posted to run afterwards.
     */
    @Override
    public void notifyItemChanged(final int position) {
        if (recyclerView == null) {
            return;
        }
        if (!recyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemChanged(position);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Depends on the context from onAttach and the views from onCreateView. With no arguments or
     * channel it returns early and leaves presenter null. presenter.onCreate runs here only if the
     * page is already meant to be visible; otherwise setUserVisibleHint runs it later.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        Channel category = (Channel) bundle.getSerializable("category");
        if (category == null) {
            return;
        }
        this.category = category;
        this.categoryName = category.getId();
        presenter = new FeedPresenter((Activity) context, this, category);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        multiAdapter.setData(presenter.getItems());
        recyclerView.setAdapter(loadMoreAdapter);
        if (!created && getUserVisibleHint()) {

            presenter.onCreate();
            created = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and adapter chain, wires the listeners, and registers the download
        // receiver on the activity; onDestroyView unregisters it.
        View rootView = inflater.inflate(R.layout.yl_fragment_feed, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.refresh_layout);
        refreshLayout.setEnabled(pullRefreshEnabled);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.rv_video);
        loadingView = (LoadingView) rootView.findViewById(ViewIds.loading_view);
        loadingView.dismiss();
        multiAdapter = new MultiAdapter();
        styleProvider = PlayerManager.getInstance().getFeedListener();
        if (styleProvider == null){
            styleProvider = new FeedAdapter();
        }
        // A like click removes the item through the presenter, which is cast to its concrete
        // class.
        styleProvider.setLikeListener(new FeedAdapter.LikeListener() {
            @Override
            public void onLikeClick(VideoItem item) {
                ((FeedPresenter) presenter).deleteItem(item);
            }
        });
        multiAdapter.register(styleProvider);
        footerAdapter = new FooterAdapter(context);
        loadMoreAdapter = new LoadMoreAdapter(multiAdapter, footerAdapter);
        loadMoreAdapter.setPreloadCount(2);
        initListeners();
        // Created once per fragment instance and reused when the view is recreated.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadBroadcastReceiver() {
                @Override
                public void onProgressUpdate(DownloadInfo downloadInfo, String adTypeTag, String materialId) {
                    updateDownloadState(downloadInfo, adTypeTag, materialId);
                }

                @Override
                public void onStateChanged(AdEntity.Material materials, String adTypeTag) {
                    syncAdItems(materials, adTypeTag);
                }
            };
        }
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadBroadcastReceiver.ACTION_UPDATE_PROGRESS);
            filter.addAction(DownloadBroadcastReceiver.ACTION_STATE);
            getActivity().registerReceiver(downloadReceiver, filter);
        }
        return rootView;
    }

    /**
     * Resetting created lets presenter.onCreate run again for the next view. Every AdEntity left
     * in the list is destroyed before the receiver is unregistered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        created = false;
        releaseAll();
        stopRelatedAd();
        if (presenter.getItems() != null) {
            for (Object item : presenter.getItems()) {
                if (item instanceof AdEntity) {
                    ((AdEntity) item).destroyAd();
                }
            }
        }

        if (getActivity() != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Hiding pauses everything; showing resumes the player and ads only if the playback gate
     * allows it, while the related ad resumes without that check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            pauseAll();
            pauseRelatedAd();
        } else {
            resumeAll();
            resumeRelatedAd();
        }
    }

    /**
     * Clearing resumed before pausing keeps resumeAll from restarting playback until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pauseAll();
        pauseRelatedAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        resumeAll();
        resumeRelatedAd();
    }

    /**
     * The adapter notification is posted so it runs after the current layout pass rather than
     * during it.
     */
    @Override
    public void onDataLoaded() {
        if (loadingView != null && loadMoreAdapter != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.dismiss();
            refreshLayout.setRefreshing(false);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Called after a refresh so the list shows the new first items.
     */
    @Override
    public void onRefreshed() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * May run before the view exists. The posted presenter.onCreate happens only when isVisible()
     * is already true, and created is set at once so repeated hints do not post again. The
     * playback gate is then applied in either direction.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && isVisible() && !created) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    presenter.onCreate();
                }
            });
            created = true;

        }

        if (!isPlaybackAllowed()) {
            pauseAll();
            pauseRelatedAd();
        } else {
            resumeAll();
            resumeRelatedAd();
        }

        // On becoming visible, it reports a show for each VideoItem in the visible range. For
        // example, positions 2 to 5 report those four if they are videos. A single visible row
        // (start equal to end) reports nothing.
        if (isVisibleToUser) {
            if (layoutManager != null) {
                int startIndex = layoutManager.findFirstVisibleItemPosition();
                int endIndex = layoutManager.findLastVisibleItemPosition();
                if (startIndex >= 0 && endIndex >= 0 && startIndex < endIndex) {
                    for (; startIndex <= endIndex; startIndex++) {
                        if (presenter.getItems().get(startIndex) instanceof VideoItem) {
                            VideoItem item = (VideoItem) presenter.getItems().get(startIndex);
                            AdReporter.getInstance().reportVideoShow(item);

                        }
                    }
                }
            }
        }
    }

    public EmptyListener getListener() {
        return listener;
    }

    /**
     * 开始播放当前
     */
    public void startCurrentPlayer() {
        if (currentHolder == null) {
            return;
        }

        player = new FeedPlayerContainer(currentHolder.playerContainer, currentHolder.contentLayout);
        player.play(currentHolder.media, PlayerManager.getInstance().getPlayer());
        player.setPlayerListener(playerListener);
    }

    /**
     * Shared by pull-to-refresh and outside callers; onRefreshed later scrolls back to the top.
     */
    public void refreshData() {
        presenter.loadFeed(false, true);
    }

}
