/*
 * Shows a feed where the chosen video heads the list and related videos and ads follow, with one
 * video playing inline at a time. onActivityCreated creates the presenter, gives it the video from
 * the arguments, builds a RecyclerView with a load-more wrapper around a multi-type adapter, wires
 * listeners and starts the first load. The presenter reports list changes through the notify
 * methods, which post when the RecyclerView is mid-layout. onVideoFirstPage auto-plays row 0 and
 * clicks play other rows. A single FeedPlayerController is replaced on each start and released
 * when its row detaches or the fragment is destroyed.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.ad.core.feed.BaseFeedAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.ui.video.VideoContract;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadingFooter;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;

import app.data.model.VideoItem;
import ad.report.AdReporter;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ui.listener.PlayerManager;

import java.io.Serializable;
import java.util.List;

public class VideoFeedFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener {
    /**
     * Built by createPresenter in onActivityCreated, so it is null before then; subclasses may
     * supply another VideoContract.
     */
    protected VideoContract presenter;
    /**
     * At most one controller exists at a time. startPlayerInHolder replaces it, and it stays
     * non-null after release.
     */
    protected FeedPlayerController feedPlayer;
    private RecyclerView recyclerView;
    private TryCatchLinearLayoutManager layoutManager;
    private MultiAdapter multiAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private LoadingFooter stateAdapter;
    private View rootView;

    private void startPlayerInHolder(final InnerFeedViewHolder innerHolder, int position) {
        // Releasing first ends the old player and restores its row's cover, so only one row plays.
        if (feedPlayer != null) feedPlayer.release();

        // Position 0 is the header block, so its header containers are used; any other row uses
        // the body player and cover.
        switch (position) {
            case 0:
                feedPlayer = new FeedPlayerController(innerHolder.playerLayoutH, innerHolder.cpRootH);
                break;

            default:

                feedPlayer = new FeedPlayerController(innerHolder.playerLayout, innerHolder
                        .coverLayout);
                break;
        }

        // The player listener comes from the PlayerManager singleton, and the holder's bound video
        // is what plays.
        feedPlayer.play(innerHolder.video, PlayerManager.getInstance().getPlayer());
    }

    /**
     * 让指定位置的ViewHolder开始播放。
     */
    private void playAtPosition(final int position) {
        // Posting defers the lookup until after the pending layout pass, so a holder for freshly
        // notified data can exist. If that row is not laid out or is not a video row, nothing
        // plays.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition
                        (position);
                if (holder instanceof InnerFeedViewHolder) {
                    InnerFeedViewHolder innerHolder = (InnerFeedViewHolder) holder;
                    startPlayerInHolder(innerHolder, position);
                }
            }
        });
    }

    private void setupListeners() {
        multiAdapter.setOnItemClickListener(this);
        rootView.findViewById(ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView
                .OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each attach reports a show, so a row scrolled away and back is reported again.
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                if (childViewHolder instanceof InnerFeedViewHolder) {
                    AdReporter.getInstance().reportVideoShow(((InnerFeedViewHolder) childViewHolder).video);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                if (childViewHolder instanceof InnerFeedViewHolder) {
                    // Only the row holding the current video, matched by video id, releases the
                    // player; detaching other rows leaves playback running.
                    if (feedPlayer != null && feedPlayer.isSameVideo(((InnerFeedViewHolder)
                            childViewHolder).video.getVideoId())) {
                        feedPlayer.release();
                    }
                }
            }
        });

        stateAdapter.setClickLisener(new LoadingFooter.OnRetryClickListener() {
            @Override
            public void onClick() {
                // The footer shows loading before the retry request goes out.
                stateAdapter.setState(LoadingFooter.State.LOADING);
                // With isResumed false, FeedVideoPresenter fetches the current video's detail
                // again before setting the paging params.
                presenter.loadVideos(false, false);
            }
        });

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public boolean isLoading() {
                // Load-more reads the presenter's loading flag.
                return presenter.isLoading();
            }

            @Override
            public boolean isEmpty() {
                // Null and zero-size lists both count as empty, and ad entries count toward the
                // size.
                if (presenter.getVideoList() == null || presenter.getVideoList().size() <= 0) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean hasMore() {
                return presenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                // Same call as the retry button, so each load-more also refetches the current
                // video's detail in FeedVideoPresenter.
                presenter.loadVideos(false, false);
            }

            @Override
            public void onStateChanged(int status) {
                // Status 1 shows loading, 2 shows no data and 3 resets the footer; any other
                // status leaves the footer unchanged.
                switch (status) {
                    case 1:
                        stateAdapter.setState(LoadingFooter.State.LOADING);
                        break;

                    case 3:
                        stateAdapter.reset();
                        break;

                    case 2:
                        stateAdapter.setState(LoadingFooter.State.NODATA);
                        break;
                }
            }
        });
    }

    private void initRecycler() {
        recyclerView = rootView.findViewById(ViewIds.ui_recycler);
        layoutManager = new TryCatchLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        multiAdapter = new MultiAdapter();
        // Both video rows and related-ad rows are registered, matching the mixed list.
        multiAdapter.register(new InnerFeedAdapter());
        multiAdapter.register(new RelateAdViewHolder2());
        // The adapter gets the presenter's list here and again through getItems on each call, so
        // the presenter's changes are what it shows once notified.
        multiAdapter.setData(presenter.getVideoList());
        multiAdapter.setFeedAdapter(new BaseFeedAdapter() {
            @Override
            public List getItems() {
                return presenter.getVideoList();
            }
        });
        stateAdapter = new LoadingFooter(getContext());
        loadMoreAdapter = new LoadMoreAdapter(multiAdapter, stateAdapter);
        loadMoreAdapter.setPreloadCount(2);
        // The load-more wrapper is the RecyclerView's adapter, so every notification below goes to
        // it rather than to multiAdapter.
        recyclerView.setAdapter(loadMoreAdapter);
    }

    public static VideoFeedFragment newInstance() {
        return new VideoFeedFragment();
    }

    @Override
    public void onItemRangeInserted(final int start, final int count) {
        // RecyclerView throws IllegalStateException if it is notified while computing layout, so
        // in that case the notification is posted to run afterwards.
        if (!recyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemRangeInserted(start, count);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemRangeInserted(start, count);
                }
            });
        }
    }

    @Override
    public void onItemInserted(final int position) {
        // Uses the same layout-safe deferral as onItemRangeInserted.
        if (!recyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyItemInserted(position);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreAdapter.notifyItemInserted(position);
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Uses the same layout-safe deferral as onItemRangeInserted.
        if (!recyclerView.isComputingLayout()) {
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            recyclerView.post(new Runnable() {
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
        // Order matters: the presenter must exist before restoreVideo and initRecycler use it, and
        // the first load runs last, once listeners are set and the video is known.
        presenter = createPresenter();
        restoreVideo(getArguments());
        initRecycler();
        setupListeners();
        presenter.loadVideos(true, true);
    }

    protected void restoreVideo(Bundle arguments) {
        if (arguments == null) return;
        // Only a VideoItem under the "data" key is used; a missing value or a value of another
        // type leaves the presenter without a video.
        Serializable obj = arguments.getSerializable("data");
        if (obj == null) return;
        if (obj instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) obj;
            presenter.setVideo(videoItem);
        }
    }

    @Override
    public void onVideoUpdated(VideoItem item) {

    }

    @Override
    public void onVideoFirstPage(VideoItem item) {
        // A full refresh is needed because the head row may have been added or filled in; row 0
        // then auto-plays.
        loadMoreAdapter.notifyDataSetChanged();
        playAtPosition(0);
    }

    @Override
    public void playVideo(VideoItem item) {
        // Calls before onActivityCreated are ignored.
        if (presenter == null) return;
        presenter.setVideo(item);
        // Reloads as a resumed, fresh load, so a video that already has a provider is shown
        // without a detail request.
        presenter.loadVideos(true, true);
    }

    @Override
    public ViewGroup getBannerView() {
        return rootView.findViewById(ViewIds.ui_banner);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yl_fragment_video2, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the presenter cancels ads and drops its context.
        if (feedPlayer != null) feedPlayer.release();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows the fragment's pause and resume.
        if (feedPlayer != null) feedPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedPlayer != null) feedPlayer.resume();
    }

    @Override
    public boolean isPlaying() {
        return feedPlayer != null && feedPlayer.isPlaying();
    }

    protected VideoContract createPresenter() {
        return new FeedVideoPresenter(getContext(), this);
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
        // Ad rows and other holder types ignore clicks. A video row starts playing even if another
        // row is already playing, since startPlayerInHolder releases that row's player first.
        if (holder instanceof InnerFeedViewHolder) {
            final InnerFeedViewHolder innerHolder = (InnerFeedViewHolder) holder;
            startPlayerInHolder(innerHolder, position);
        }
    }

    @Override
    public void onLoadingStateChanged(LoadingView.State type) {

    }
}
