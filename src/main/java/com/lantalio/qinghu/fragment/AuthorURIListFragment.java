/*
 * Shows an author's feed items in pages of 10 in a vertical list with pull-to-refresh and
 * load-more. onCreateView reads the arguments from newInstance, inflates fragment_media once,
 * wires the views and loads page 1. Refresh sets page to 1 and load-more increments it, and both
 * then call loadData. loadData posts a form request, and its callback replaces or extends the
 * items list, pushes it to the adapter and closes the matching indicator. A failed load-more steps
 * page back, so the same page is requested again.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.media.MediaListAdpater;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.FeedItem;
import app.dto.FeedItemListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 作者资讯列表
 */
public class AuthorURIListFragment extends BaseFrgment implements OnRefreshLoadMoreListener {

    View rootView;
    private String typeId;
    private String typeName;
    private String authorId;
    private RecyclerView recyclerView;
    private MediaListAdpater adapter;
    private SmartRefreshLayout refreshLayout;
    int page = 1; // 当前页码，从第1页开始

    /**
     * The bundle keys "typeid", "typename" and "authorId" must match the keys read in
     * onCreateView.
     */
    public static AuthorURIListFragment newInstance(String typeId, String typeName,String authorId) {
        Bundle args = new Bundle();
        args.putString("typeid", typeId);
        args.putString("typename", typeName);
        args.putString("authorId",authorId);
        AuthorURIListFragment fragment = new AuthorURIListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.media_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = rootView.findViewById(R.id.recycler_media_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10,1));
    }




    /**
     * Items accumulated across pages. The field stays null until the first non-empty response and
     * is replaced by a new list whenever page 1 arrives.
     */
    private List<FeedItem> items;
    private void updateAdapter(){
        // A response can arrive after the fragment has been detached; without a context no adapter
        // is built or updated.
        if(getContext()==null || getActivity()==null) {
            return;
        }
        // The adapter is created and attached on the first non-empty response. Later responses
        // only pass the list to setMediaList.
        if (adapter == null) {
            adapter = new MediaListAdpater(getContext(), items, getActivity());
            adapter.setListener(new MediaListAdpater.MediaItemListener() {
                @Override
                public void onImageItemClick(FeedItem item) {
                }

                @Override
                public void onVideoItemClick(FeedItem con) {
                }

                @Override
                public void onDeleteClick(FeedItem con) {
                    showToast("item删除---");
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setMediaList(items);
        }
    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is advanced before the request; onError decrements it on failure.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read on every call, so a fragment built without newInstance fails here
        // with NullPointerException.
        typeId = getArguments().getString("typeid");
        typeName = getArguments().getString("typename");
        authorId = getArguments().getString("authorId");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_media, null);
            // initViews and loadData run only when rootView is first inflated, so a reused view
            // keeps its single item decoration and its loaded items.
            initViews();
            loadData();
        }
        return rootView;
    }

    /**
     * 从网络获取数据后更新页面
     */
    public void loadData() {
        Map<String,String> para = new HashMap<>();
        // The page is sent as text, so page 3 becomes "3". The page size is fixed at 10.
        para.put("page", ""+page);
        para.put("pageSize", "10");
        para.put("authorId",authorId);
        Log.i("author资讯", JsonEncoder.toJson(para));
        RequestBuilder builder = RequestFactory.postForm();
        builder.url("https://gateway.example/services/contentsvc/api/queryInfoItemByAuthorId");
        // The cast requires RequestFactory.postForm to return a FormHttpRequest.
        FormHttpRequest request = (FormHttpRequest) builder;
        request.params(para);
        request.build()
                .execute(new JsonCallback<FeedItemListResponse>(new ResponseParser()) {

                    @Override
                    public void onResponse(FeedItemListResponse response, int id) {
                        // A response that is not "200", or that has no items, leaves items
                        // untouched, so a refresh that returns nothing keeps the old list on
                        // screen.
                        if (response.getStatus().equals("200") && response.getInfoStreamItemDTO() != null && response.getInfoStreamItemDTO().size() > 0) {
                            // Page 1, or a list not yet created, starts a new list; otherwise
                            // results are appended. For example, two pages of 10 give 20 items.
                            if (page == 1 || items == null) {
                                items = new ArrayList<>();
                            }
                            items.addAll(response.getInfoStreamItemDTO());
                            updateAdapter();
                        }
                        // The indicator is closed whether or not data was added. On page 1 this
                        // also covers the initial load from onCreateView, where no refresh gesture
                        // started.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int attempt) {
                        // 数据请求失败
                        Log.i("author获取资讯列表", "onError: " + e.getMessage());
                        if (page == 1) {
                            // 刷新失败
                            refreshLayout.finishRefresh(false);
                        } else {
                            // 加载更多失败
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

}
