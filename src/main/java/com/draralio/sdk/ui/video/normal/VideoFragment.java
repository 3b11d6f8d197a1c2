/*
 * Shows one video at a time: a player with pre-roll, post-roll and header ad slots on top, and
 * below it a scrolling list of related items whose header carries the title, provider, praise,
 * comment and share controls. Data comes from NormalVideoPresenter, which calls back through the
 * notify and update methods to refresh the list and header. onCreateView must run first to inflate
 * the root and create the three ad engines. onActivityCreated then builds the presenter, reads
 * arguments, wires the player and list, and starts the first refresh. Related-list ads play
 * through one RelateAdPlayerController at a time, created and replaced as ad rows come into view.
 * Main playback and ad players are paused and resumed with the fragment lifecycle.
 */
package com.draralio.sdk.ui.video.normal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.media.PlayerLoader;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.ui.ad.core.feed.BaseFeedAdapter;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.RelateAdPlayerController;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.comment.list.CommentFragment;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.uibase.ui.adapter.HeaderAndFooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreFooter;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

import app.util.CacheManager;
import app.util.CountFormatter;
import app.util.ScreenUtils;
import app.data.model.Provider;
import app.data.model.VideoItem;
import app.image.ImageLoader;
import ad.report.AdReporter;
import app.session.SessionManager;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import app.ad.constants.AdReportKeys;
import ad.display.AdViewFactory;
import ad.display.NoOpAdListener;
import ad.render.BaseAdEngine;
import ad.entity.AdEntity;
import ui.listener.ExternalOpenManager;
import ui.listener.PlayerManager;
import comment.ui.CommentFragmentUtil;
import comment.ui.FragmentUtil;
import comment.ui.ViewLevelUtil;

import java.io.Serializable;
import java.util.List;

public class VideoFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener, MultiAdapter.OnViewAttachListener {

    /**
     * Created in onActivityCreated; every list, header and listener callback reads from it, so
     * none may run before that.
     */
    protected NormalVideoPresenter presenter;
    private TextView titleView;
    private PlayerView playerView;
    private View rootView;
    private LoadingView loadingView;
    private TextView cpNameView;
    private ImageView cpHeadView;
    private Button followButton;
    private TextView praiseCountView;
    private ImageView praiseIcon;
    private ImageView coolAdImage;
    /**
     * At most one exists at a time; bindRelateAd stops the old controller before replacing it, and
     * pause, resume, detach and teardown act on whichever is current.
     */
    private RelateAdPlayerController relateAdController;

    private RecyclerView relateRecyclerView;
    private HeaderAndFooterAdapter headerAndFooterAdapter;
    private View headerView;
    private LoadMoreAdapter loadMoreAdapter;
    private LoadMoreFooter loadMoreView;
    /**
     * The three engines are created in onCreateView and attached to views later: collHolder to the
     * header image, preHolder and postHolder to the shared player ad container.
     */
    private BaseAdEngine<ImageView> collHolder;
    private AdRelativeLayout adContainer;
    private BaseAdEngine<AdRelativeLayout> preHolder, postHolder;
    /**
     * Set by every pre-roll callback that starts main playback, including on ad error.
     */
    private boolean adActive;
    private boolean resumed;
    /**
     * Starts true; canPlay requires it together with resumed and fragment visibility before
     * playback resumes.
     */
    private boolean shouldPlay = true;

    /**
     * Assumes presenter exists and rootView is inflated. The adapter chain is MultiAdapter inside
     * HeaderAndFooterAdapter inside LoadMoreAdapter, so all change notifications go to
     * loadMoreAdapter, the one the RecyclerView holds.
     */
    private void initRelateList() {
        loadingView = (LoadingView) rootView.findViewById(ViewIds.ui_relate_loading);
        relateRecyclerView = (RecyclerView) rootView.findViewById(ViewIds.ui_recycler_relation);
        TryCatchLinearLayoutManager linearLayoutManager = new TryCatchLinearLayoutManager(getContext());
        relateRecyclerView.setLayoutManager(linearLayoutManager);
        relateRecyclerView.setHasFixedSize(true);

        MultiAdapter adapter = new MultiAdapter();
        // Feed rows use the left-image layout and read straight from the presenter's list, with
        // labels hidden.
        adapter.register(new BaseFeedAdapter() {
            @Override
            public RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent) {
                return FeedLeftImageHolder.create(parent);
            }

            @Override
            public List getItems() {
                return presenter.getVideoList();
            }

            @Override
            public boolean isShowLabel() {
                return false;
            }
        });
        adapter.register(new MediaDetailAdapter());
        adapter.register(new RelateAdViewHolder());

        // The adapter reads the presenter's own list, so the presenter's edits show up after the
        // matching notify call below.
        adapter.setDataList(presenter.getVideoList());

        adapter.setOnItemClickListener((MultiAdapter.OnItemClickListener) this);
        adapter.setOnViewAttachListener((MultiAdapter.OnViewAttachListener) this);

        headerAndFooterAdapter = new HeaderAndFooterAdapter(adapter);
        headerAndFooterAdapter.addHeaderView(createHeaderView());
        loadMoreView = new LoadMoreFooter(getContext());
        loadMoreAdapter = new LoadMoreAdapter(headerAndFooterAdapter, loadMoreView);
        // A threshold of 2 is handed to LoadMoreAdapter, which decides from it when to ask the
        // listener set in bindListeners for more items.
        loadMoreAdapter.setLoadThreshold(2);
        relateRecyclerView.setAdapter(loadMoreAdapter);
        relateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ad rows are checked only when scrolling settles, so autoplay is not started and
                // stopped during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showRelateAdIfVisible();
                }
            }
        });
    }

    /**
     * Needs preHolder from onCreateView. It also builds the related list and header, so collHolder
     * must exist by then too.
     */
    private void initPlayer() {
        playerView = rootView.findViewById(ViewIds.ui_player);
        playerView.setControllerStyle(6);
        playerView.setShareShow(PlayerManager.getInstance().isFullscreenEnabled());

        adContainer = rootView.findViewById(ViewIds.video_ad_container);
        // Every completion path of the pre-roll ends in the same step: mark the ad done and start
        // the presenter's current video. A click only preloads the video so it is ready when the
        // user comes back.
        preHolder.setEventListener(new NoOpAdListener() {
            @Override
            public void onAdError(int i, AdEntity adEntity, String s) {
                super.onAdError(i, adEntity, s);
                adActive = true;
                playerView.play(presenter.getCurrentVideo());
            }

            @Override
            public void onAdClicked(int i, boolean autoClick, AdEntity adEntity) {
                super.onAdClicked(i, autoClick, adEntity);
                PlayerLoader.getInstance().preload(presenter.getCurrentVideo());
            }

            @Override
            public void onAdClosed(int i, boolean autoPlay, AdEntity ad) {
                super.onAdClosed(i, autoPlay, ad);
                adActive = true;
                playerView.play(presenter.getCurrentVideo());
            }

            @Override
            public void onAdCompleted(int i, boolean autoClose, AdEntity ad) {
                super.onAdCompleted(i, autoClose, ad);
                adActive = true;
                playerView.play(presenter.getCurrentVideo());
            }

            @Override
            public void onAdPlayStarted(int i, boolean autoClose, AdEntity ad) {
                super.onAdPlayStarted(i, autoClose, ad);
                adActive = true;
                playerView.play(presenter.getCurrentVideo());
            }
        });
        preHolder.attachView(adContainer);
        initRelateList();
    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    /**
     * Checked only by resumePlayback; pausing is never gated.
     */
    private boolean canPlay() {
        return this.resumed && this.shouldPlay && isVisible();
    }

    /**
     * Stopping the related-ad controller keeps its player from outliving the view.
     */
    private void releasePlayers() {
        if (relateAdController != null) {
            relateAdController.stop();
        }
        if (playerView != null) {
            playerView.destroy();
        }
    }

    /**
     * Returns early when the current controller already plays this holder's ad, so rebinding the
     * same row does not restart it. Otherwise the old controller is stopped before a new one is
     * built on the holder's layouts and started.
     */
    private void bindRelateAd(FeedBottomVideoHolder holder) {
        if (relateAdController != null && relateAdController.isPlayingItem(holder.adEntity)) {
            return;
        }
        if (relateAdController != null) {
            relateAdController.stop();
        }
        relateAdController = new RelateAdPlayerController(holder.playerLayout, holder.playerStub, holder.contentLayout);
        relateAdController.play(holder.adEntity, true);
    }

    /**
     * Does nothing for an index outside the list, a null entry, or an entry that is not an
     * AdEntity; only ad entries are handed to presenter.bindRelateAd.
     */
    private void playVideoAt(int index) {
        if (index >= presenter.getVideoList().size()) {
            return;
        }
        if (index < 0) {
            return;
        }
        Object item = presenter.getVideoList().get(index);
        if (item == null) {
            return;
        }
        if (!(item instanceof AdEntity)) {
            return;
        }
        presenter.bindRelateAd((AdEntity) item);
    }

    /**
     * A row counts as visible when its top edge is below the screen top and at least half its
     * height fits above the screen bottom. For a 600 px row on a 1920 px screen, half is 300, so
     * its top must lie strictly between 0 and 1620. The whole scan stops as soon as any visible ad
     * row is found already playing.
     */
    private void showRelateAdIfVisible() {
        final int childCount = relateRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = relateRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = relateRecyclerView.getChildViewHolder(child);
            if (holder instanceof FeedBottomVideoHolder) {
                FeedBottomVideoHolder bottomVideoHolder = (FeedBottomVideoHolder) holder;
                if (relateAdController != null && relateAdController.isPlayingItem(bottomVideoHolder.adEntity)) {
                    return;
                }
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int y = location[1];
                int half = child.getHeight() / 2;
                if (y > 0 && y < ScreenUtils.getScreenHeight(getContext()) - half) {
                    bindRelateAd(bottomVideoHolder);
                }
            }
        }
    }

    /**
     * The full header layout is chosen only when comments, fullscreen and an external-open type
     * above 0 are all enabled (count 3); any missing feature drops to the second layout. Both
     * layouts must contain every id looked up below.
     */
    private View createHeaderView() {
        int resId = R.layout.yl_activity_video_header;
        int type = 0;
        if (PlayerManager.getInstance().isCommentEnabled()) {
            type++;
        }
        if (PlayerManager.getInstance().isFullscreenEnabled()) {
            type++;
        }
        if (ExternalOpenManager.getInstance().getType() > 0) {
            type++;
        }
        if (type < 3) {
            resId = R.layout.yl_activity_video_header2;
        }
        headerView = LayoutInflater.from(getContext()).inflate(resId, null);
        titleView = headerView.findViewById(ViewIds.ui_video_title);
        cpNameView = headerView.findViewById(ViewIds.ui_video_cp_name);
        cpHeadView = headerView.findViewById(ViewIds.ui_video_cp_h);
        coolAdImage = headerView.findViewById(ViewIds.image_cool_ad);
        if (PlayerManager.getInstance().isShareEnabled()) {
            cpHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CpDetailActivity.start(getContext(), presenter.getCurrentVideo().getProvider(), 1);
                }
            });
        }

        followButton = (Button) headerView.findViewById(ViewIds.bt_video_follow);
        followButton.setVisibility(View.GONE);
        // The header image slot is filled by the coll ad engine; playVideo re-attaches it after
        // each switch of video.
        collHolder.attachView(coolAdImage);

        View layoutComment = headerView.findViewById(ViewIds.layout_comment);
        ViewLevelUtil.setVisibilityForLevel(layoutComment, 1);
        praiseCountView = headerView.findViewById(ViewIds.tv_video_praise);
        praiseIcon = headerView.findViewById(ViewIds.iv_video_praise);

        followButton.setOnClickListener(new View.OnClickListener() {
            // Kept per listener instance; starting at 0 means the first click always passes.
            long savedTime = 0;

            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 1.2 seconds
                if (System.currentTimeMillis() - savedTime > 1200) {
                    presenter.toggleFollow();
                    savedTime = System.currentTimeMillis();
                }
            }
        });

        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword listener is told about the click first and may then take it over
                // completely; only when it does not intercept is the comment container shown and
                // filled with a new CommentFragment.
                if (PlayerManager.getInstance().getKeywordListener() != null && presenter.getCurrentVideo() != null) {
                    PlayerManager.getInstance().getKeywordListener().onCommentClick(presenter.getCurrentVideo().getVideoId());
                }
                if (PlayerManager.getInstance().getKeywordListener() != null && presenter.getCurrentVideo() != null && PlayerManager.getInstance().getKeywordListener().interceptComment(presenter.getCurrentVideo().getVideoId())) {
                    return;
                }
                rootView.findViewById(ViewIds.parent_comment).setVisibility(View.VISIBLE);
                CommentFragment commentFragment = CommentFragment.newInstance(presenter.getCurrentVideo().getVideoId(), 0);
                commentFragment.setCommentMode(ExternalOpenManager.getInstance().getType());
                // Replacing rather than adding means repeated taps leave one comment fragment in
                // the container.
                FragmentUtil.replaceFragment(ViewIds.parent_comment, getFragmentManager(), commentFragment);
            }
        });

        View layoutPraise = headerView.findViewById(ViewIds.layout_praise);
        // The praise control is tied to the comment-enabled setting, not to a separate praise
        // flag.
        if (!PlayerManager.getInstance().isCommentEnabled()) {
            layoutPraise.setVisibility(View.GONE);
        }
        layoutPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerManager.getInstance().getEventListener() != null && presenter.getCurrentVideo() != null) {
                    // The listener receives the state the video will have after the toggle, read
                    // before toggleLike runs.
                    PlayerManager.getInstance().getEventListener().onStateChanged(presenter.getCurrentVideo().getVideoId(), !presenter.getCurrentVideo().isPraised());
                }
                presenter.toggleLike();
            }
        });

        View layoutShare = headerView.findViewById(ViewIds.layout_share);
        // The share control follows the fullscreen setting, the same flag that drives setShareShow
        // on the player.
        if (PlayerManager.getInstance().isFullscreenEnabled()) {
            layoutShare.setVisibility(View.VISIBLE);
        } else {
            layoutShare.setVisibility(View.GONE);
        }
        headerView.findViewById(ViewIds.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExternalOpenManager.getInstance().getOpener() != null) {
                    ExternalOpenManager.getInstance().getOpener().open(getContext(), presenter.getCurrentVideo());
                }
            }
        });

        return headerView;
    }

    /**
     * Must run after initPlayer, which creates loadingView, playerView, relateRecyclerView and
     * loadMoreAdapter used here.
     */
    private void bindListeners() {
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.refresh(true, true);
            }
        });

        playerView.setPlayerListener(new PlayerEventListener() {
            @Override
            public boolean onPlayerEvent(int eventCode, MediaItem mediaItem, int i) {
                boolean handled = false;
                if (PlayerManager.getInstance().getPlayer() != null) {
                    handled = PlayerManager.getInstance().getPlayer().onPlayerEvent(eventCode, mediaItem, i);
                }
                if (handled) {
                    return true;
                }
                switch (eventCode) {
                    case 401:
                        // For event 401 an open comment fragment is closed first; only when there
                        // was none does the event tear down the player and finish the activity.
                        if (FragmentUtil.removeFragment(getFragmentManager(), CommentFragment.class.getSimpleName())) {
                            if (presenter.getCurrentVideo() != null && !TextUtils.isEmpty(presenter.getCurrentVideo().getVideoId())
                                    && PlayerManager.getInstance().getKeywordListener() != null)
                                PlayerManager.getInstance().getKeywordListener().onKeywordClick(presenter.getCurrentVideo().getVideoId());
                        } else {
                            if (getActivity() != null) {
                                if (playerView != null) {
                                    playerView.destroy();
                                }
                                getActivity().finish();
                            }
                        }
                        break;
                    case 6:
                        // Event 6 hands the shared ad container to the post-roll engine.
                        postHolder.attachView(adContainer);
                        break;
                    case 404:
                        FragmentActivity activity = getActivity();
                        if (presenter.getCurrentVideo() != null && activity != null) {
                            PlayerManager.getInstance().openExternal(activity, presenter.getCurrentVideo());
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Measured width is only known after layout, so the height is set on the first global
        // layout and the listener then removes itself. A 1080 px width gives 1080 * 9 / 16 = 607
        // px, the fraction dropped by integer division.
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // size the player to 16:9 once its width is known
                int width = playerView.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 9 / 16;
                playerView.setLayoutParams(layoutParams);
                playerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        playerView.setRelateListener(new PlaylistHolder() {
            @Override
            public List<MediaItem> getItems() {
                return presenter == null ? null : presenter.getPlayList();
            }

            // The player passes only a media id; a bare VideoItem with that id goes through
            // playVideo, the same path as tapping a related row.
            @Override
            public void addItem(MediaItem item) {
                VideoItem videoItem = new VideoItem();
                videoItem.setVideoId(item.getMediaId());
                playVideo(videoItem);
            }
        });
        relateRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = relateRecyclerView.getChildViewHolder(view);
                // Runs on every attach, so a row scrolled away and back is reported again.
                if (holder instanceof InnerViewHolder) {
                    InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
                    AdReporter.getInstance().reportVideoShow(innerViewHolder.video);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onStateChanged(int state) {
                // Maps LoadMoreAdapter states 1, 2 and 3 to the footer's loading, no-data and
                // hidden looks; other values leave the footer unchanged.
                switch (state) {
                    case 1:
                        loadMoreView.setState(LoadMoreFooter.FooterState.LOADING);
                        break;
                    case 2:
                        loadMoreView.setState(LoadMoreFooter.FooterState.NODATA);
                        break;
                    case 3:
                        loadMoreView.hide();
                        break;
                }
            }

            @Override
            public boolean hasMore() {
                return presenter.hasMore();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });
    }

    @Override
    public void notifyItemRangeInsertedAt(final int positionStart, final int itemCount) {
        // RecyclerView rejects adapter notifications while it computes layout, so in that case the
        // call is posted to run after the current pass. The other notify methods below follow the
        // same pattern.
        if (!relateRecyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            relateRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
            if (innerViewHolder.video == null) {
                return;
            }

            // Switching video resets the ad engines and reloads the list (see playVideo) before
            // the share listener is told which id was clicked.
            playVideo(innerViewHolder.video);
            if (PlayerManager.getInstance().getShareListener() != null) {
                PlayerManager.getInstance().getShareListener().onVideoClick(innerViewHolder.video.getVideoId());
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
            // The row's index in the presenter's list decides which ad to bind: the entry right
            // after it, plus entry 0 for rows at index 0 or 1. A row at index 3 binds entry 4. A
            // video not in the list gives -1, which also binds entry 0.
            int position = presenter.getVideoList().indexOf(innerViewHolder.video);
            if (position <= 1) {
                playVideoAt(0);
            }
            playVideoAt(position + 1);
        }
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder videoHolder = (FeedBottomVideoHolder) holder;
            int position = presenter.getVideoList().indexOf(videoHolder.adEntity);
            // Ad rows at index 0 or 1 start playing as soon as they attach; later ones wait for
            // showRelateAdIfVisible after scrolling stops.
            if (position <= 1) {
                bindRelateAd(videoHolder);
            }
        }
    }

    @Override
    public void showLoadingState(LoadingView.State state) {
        loadingView.show(state);
    }

    @Override
    public void updateLikeStatus(VideoItem item) {
        // The header may not be built yet, so a like update arriving before then is dropped.
        if (praiseCountView == null) {
            return;
        }

        praiseCountView.setText(String.valueOf(CountFormatter.format(item.getPraiseCount())));
        if (item.isPraised()) {
            praiseIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
        } else {
            praiseIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
        }
    }

    @Override
    public void onVideoEvent(Provider provider) {
        // The follow button shows only when the user is logged in, downloads are enabled and the
        // provider is present and not verified.
        if (SessionManager.getInstance().isLoggedIn() && PlayerManager.getInstance().isDownloadEnabled() && provider != null && !provider.isVerified()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    protected void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Only a VideoItem stored under "data" is used. For a logged-out user, a cached entry for
        // the same id supplies the provider before the presenter loads the item.
        Serializable data = bundle.getSerializable("data");
        if (data != null && data instanceof VideoItem) {
            VideoItem item = (VideoItem) data;
            if (!SessionManager.getInstance().isLoggedIn() && CacheManager.getInstance().getInfo(item.getVideoId()) != null) {
                item.setProvider(CacheManager.getInstance().getInfo(item.getVideoId()).getProvider());
            }
            presenter.loadVideo(item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder videoHolder = (FeedBottomVideoHolder) holder;
            // Only the controller playing this very ad is stopped; an ad row leaving the screen
            // does not affect a different ad still playing.
            if (relateAdController != null && relateAdController.isPlayingItem(videoHolder.adEntity)) {
                relateAdController.stop();
            }
        }
    }

    @Override
    public void onVideoUpdated(VideoItem videoItem) {
        bindVideoInfo(videoItem);
    }

    @Override
    public void playVideo(VideoItem item) {
        if (presenter == null) {
            return;
        }
        presenter.loadVideo(item);
        preHolder.onDestroy();
        postHolder.onDestroy();
        presenter.refresh(true, true);
        collHolder.attachView(coolAdImage);
        postHolder.reset();
        preHolder.reset();
        preHolder.attachView(adContainer);
    }

    public void notifyItemChangedAt(final int position) {
        if (!relateRecyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemChanged(position);
        } else {
            relateRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    public void bindVideoInfo(VideoItem videoItem) {
        if (videoItem == null) {
            return;
        }

        // Null or empty titles show as blank text.
        titleView.setText(TextUtils.isEmpty(videoItem.getTitle()) ? "" : videoItem.getTitle());
        if (videoItem.getProvider() != null) {
            cpNameView.setVisibility(View.VISIBLE);
            cpHeadView.setVisibility(View.VISIBLE);
            // The name view shows the provider's getLogo() text and the head view loads getCover()
            // as an avatar; both views are hidden when there is no provider.
            cpNameView.setText(TextUtils.isEmpty(videoItem.getProvider().getLogo()) ? "" : videoItem.getProvider().getLogo());
            ImageLoader.loadAvatar(cpHeadView, videoItem.getProvider().getCover());
        } else {
            cpNameView.setText("");
            cpNameView.setVisibility(View.GONE);
            cpHeadView.setVisibility(View.GONE);
        }

        praiseCountView.setText(String.valueOf(CountFormatter.format(videoItem.getPraiseCount())));
        // The count comes from the passed item, while the icon follows the presenter's current
        // video.
        if (presenter.getCurrentVideo().isPraised()) {
            praiseIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
        } else {
            praiseIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
        }
    }

    @Override
    public void notifyItemInsertedAt(final int position) {
        if (!relateRecyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemInserted(position);
        } else {
            relateRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemInserted(position);
                }
            });
        }
    }

    @Override
    public ViewGroup getBannerView() {
        return rootView.findViewById(ViewIds.ui_banner);
    }

    @Override
    public void notifyDataSetChanged() {
        // Any full data change ends the loading state, including when the notification itself has
        // to be posted.
        loadingView.dismiss();
        if (!relateRecyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            relateRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new NormalVideoPresenter(getContext(), this);
        presenter.onCreate();
        parseArguments(getArguments());
        initPlayer();
        bindListeners();
        presenter.refresh(true, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yl_fragment_video, container, false);
        // The engines are created here, ahead of onActivityCreated, because initPlayer and
        // createHeaderView attach them to views.
        collHolder = AdViewFactory.getInstance().createForType(AdReportKeys.AdType.COLL);
        preHolder = AdViewFactory.getInstance().createForType(AdReportKeys.AdType.PRE_PLAYER);
        postHolder = AdViewFactory.getInstance().createForType(AdReportKeys.AdType.POST_PLAYER);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad engines are torn down before the related-ad controller and main player are released.
        collHolder.onDestroy();
        preHolder.onDestroy();
        postHolder.onDestroy();
        releasePlayers();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        resumePlayback();
    }

    @Override
    public boolean isPlaying() {
        // While the comment fragment is showing, the keyword listener is notified and the method
        // reports not playing, whatever the player state is.
        if (!CommentFragmentUtil.isCommentHidden(getFragmentManager())) {
            if (PlayerManager.getInstance().getKeywordListener() != null && presenter.getCurrentVideo() != null) {
                PlayerManager.getInstance().getKeywordListener().onKeywordClick(presenter.getCurrentVideo().getVideoId());
            }
            return false;
        }
        return playerView != null && playerView.isReady();
    }

    /**
     * Pauses unconditionally, so it also works when the fragment is already hidden.
     */
    public void pausePlayback() {
        if (relateAdController != null) {
            relateAdController.pausePlayer();
        }
        if (playerView != null) {
            playerView.pause();
        }
        preHolder.onPause();
        postHolder.onPause();
    }

    public void resumePlayback() {
        // Nothing resumes unless the fragment is resumed, allowed to play and visible.
        if (!canPlay()) {
            return;
        }
        if (relateAdController != null) {
            relateAdController.resumePlayer();
        }
        if (playerView != null) {
            playerView.resume();
        }
        preHolder.onResume();
        postHolder.onResume();
    }

}
