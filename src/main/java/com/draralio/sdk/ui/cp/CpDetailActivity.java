package com.draralio.sdk.ui.cp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.HeaderAndFooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreFooter;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.data.model.MediaListResponse;
import app.data.model.Provider;
import app.data.model.VideoItem;
import app.data.request.RequestParams;
import app.net.ApiUrls;
import app.net.ResponseCallback;
import app.net.request.RequestSender;
import ui.listener.PlayerManager;

/**
 * The page of one author (CP): its card, then its videos page by page, two columns of little
 * videos for type 0 or one column of PGC videos for type 1. A tapped video opens.
 */
public class CpDetailActivity extends AppCompatActivity {

    /**
     * Backs the inner adapter. Row positions in the outer adapters are one higher because of the
     * author card.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private Provider provider;
    private int page;
    private boolean hasMore = true;
    private boolean loading;
    private LoadMoreAdapter loadMoreAdapter;
    private LoadMoreFooter footer;

    /**
     * type 0 gives the two-column little-video grid; any other value gives the one-column PGC
     * list.
     */
    public static void start(Context context, Provider provider, int type) {
        Intent intent = new Intent(context, CpDetailActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("type", type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = (Provider) getIntent().getSerializableExtra("provider");
        // A missing type falls back to 1, the PGC list.
        int type = getIntent().getIntExtra("type", 1);
        final RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);

        MultiAdapter adapter = new MultiAdapter();
        if (type == 0) {
            adapter.register(new CpVideoViewHolder());
        } else {
            // PgcViewHolder builds and binds the PGC rows; this holder only bridges MultiAdapter
            // to it.
            adapter.register(new AdapterViewHolder<VideoItem, RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent, int viewType) {
                    return PgcViewHolder.create(parent);
                }

                @Override
                public void bind(RecyclerView.ViewHolder holder, int position, VideoItem item) {
                    ((PgcViewHolder) holder).bind(item);
                }
            });
        }
        adapter.setData(videos);
        adapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the author card.
                PlayerManager.launch(CpDetailActivity.this, videos.get(position - 1));
            }
        });
        HeaderAndFooterAdapter headerAdapter = new HeaderAndFooterAdapter(adapter);
        FollowViewHolder card = FollowViewHolder.create(recyclerView);
        // With no provider, the card is added unbound.
        if (provider != null) {
            card.bind(provider);
        }
        headerAdapter.addHeaderView(card.itemView);
        footer = new LoadMoreFooter(this);
        footer.setClickLisener(new LoadMoreFooter.ClickListener() {
            @Override
            public void onClick() {
                // The footer shows loading at once, before the request goes out, so the retry tap
                // gets feedback.
                footer.setState(LoadMoreFooter.FooterState.LOADING);
                loadPage();
            }
        });
        // Wraps the header and the list; all position arithmetic below is against this outermost
        // adapter.
        loadMoreAdapter = new LoadMoreAdapter(headerAdapter, footer);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onLoadMore() {
                loadPage();
            }

            @Override
            public void onStateChanged(int state) {
                // 1 shows the loading footer and 2 the no-more footer; any other value leaves the
                // footer as it is.
                if (state == 1) {
                    footer.setState(LoadMoreFooter.FooterState.LOADING);
                } else if (state == 2) {
                    footer.setState(LoadMoreFooter.FooterState.NODATA);
                }
            }
        });
        if (type == 0) {
            GridLayoutManager grid = new GridLayoutManager(this, 2);
            // With 4 videos and the footer row, the count is 6: positions 0 and 5 span both
            // columns, and 1 to 4 take one each.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The card and the footer take the whole row.
                    return position == 0 || position == loadMoreAdapter.getItemCount() - 1 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(grid);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /** Loads the next page; a page with no videos ends the list. */
    private void loadPage() {
        // Set here and cleared in both callbacks; isLoading() reports it to loadMoreAdapter.
        loading = true;
        // Pages count from 1. With no provider, an empty id is sent.
        CpApi.INSTANCE.getVideos(provider == null ? "" : provider.getName(), page + 1,
                new ResponseCallback<MediaListResponse>() {
                    @Override
                    public void onParsed(MediaListResponse response) {
                        loading = false;
                        List<VideoItem> items = response.getItems();
                        if (items == null || items.isEmpty()) {
                            hasMore = false;
                            footer.setState(LoadMoreFooter.FooterState.NODATA);
                            return;
                        }
                        // page advances only on a non-empty page, so after an error the same page
                        // is asked for again.
                        page++;
                        // The +1 is for the author card: with 10 videos shown and 5 new, rows 11
                        // to 15 are inserted.
                        int start = videos.size() + 1;
                        videos.addAll(items);
                        // The outer adapter is notified, because start already counts the header
                        // card.
                        loadMoreAdapter.notifyItemRangeInserted(start, items.size());
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading = false;
                        footer.setState(LoadMoreFooter.State.NONET);
                    }
                });
    }

    /** The author's videos, by page. */
    static final class CpApi extends RequestSender {
        static final CpApi INSTANCE = new CpApi();

        void getVideos(String cpId, int page, ResponseCallback<MediaListResponse> cb) {
            Map<String, String> params = RequestParams.commonParams();
            // The provider's name is sent as the id parameter.
            params.put("id", cpId);
            params.put("page", String.valueOf(page));
            get(ApiUrls.getCoreUrl("/video/cp"), RequestParams.signParams(params), cb);
        }
    }
}
