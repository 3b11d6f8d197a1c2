/*
 * Shows a list of coupon items found by keyword and pages through more of them as the user pulls
 * up. search() posts a JSON SearchRequest to a path taken from searchConfig, and its callback adds
 * each non-empty page to the adapter. The load-more listener raises pageNum and calls search()
 * again with the stored keyword. keyword, pageNum and needRefresh are shared by the listener,
 * search() and the callbacks. onCreateView must run first so that the adapter and refresh layout
 * exist when a response arrives.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;

import app.dto.CouponItem;
import app.dto.ParaResult;
import app.dto.SearchConfig;
import app.data.model.request.SearchRequest;

import java.util.List;

import okhttp3.Call;

public class ActivityListContentFragment extends Fragment {

    /**
     * Last key that passed the checks in search(); load-more sends it again.
     */
    private String keyword;
    private List<CouponItem> couponItems;
    private RecyclerView recyclerView;
    private FindCouponItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts at 0 until a clearing search sets it to 1; load-more raises it, and an error lowers
     * it only while it is above 1.
     */
    private long pageNum;
    private SearchConfig.SearchChannel searchConfig;
    private LinearLayout noDataLayout;
    /**
     * When true, the next non-empty response replaces the list instead of adding to it, and the
     * flag is then set back to false; an empty or failed response leaves it set.
     */
    public boolean needRefresh = false;

    public ActivityListContentFragment() {
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page number goes up before the request is sent; a failed request steps it
                // back so the next load asks for that page again.
                pageNum++;
                search(keyword, false);
            }
        });
        adapter = new FindCouponItemAdapter(getContext());
        // couponItems is never assigned in this class, so the adapter starts empty.
        if (couponItems != null)
            adapter.addItems(couponItems, false);
        recyclerView.setAdapter(adapter);
    }

    public void search(final String key, final boolean clear) {
        // Nothing is sent unless searchConfig has a non-empty API path and key is non-empty, so a
        // call made while searchConfig is null does nothing.
        if (searchConfig != null && searchConfig.getSearchApiUrl() != null && searchConfig.getSearchApiUrl().length() != 0 && key != null && key.length() != 0) {
            SearchRequest searchRequest = new SearchRequest();
            searchRequest.setKeyword(key);
            keyword = key;
            // A clearing search starts over at page 1 with page size 20 and turns load-more back
            // on after an earlier no-more-data; the other branch leaves page size at the
            // SearchRequest default.
            if (clear) {
                searchRequest.setPageNum(1);
                pageNum = 1;
                searchRequest.setPageSize(20);
                if (refreshLayout != null)
                    refreshLayout.resetNoMoreData();
            } else {
                searchRequest.setPageNum(pageNum);
            }
            // postString() is held as a GetRequest and then cast to PostRequest to set the body;
            // the cast throws if the factory returns any other type.
            GetRequest request = RequestFactory.postString();
            request.url("https://gate.mall.example/services/" + searchConfig.getSearchApiUrl());
            PostRequest postRequest = (PostRequest) request;
            postRequest.content(JsonEncoder.toJson(searchRequest));
            postRequest.build().execute(new JsonCallback<ParaResult>(new ResponseParser()) {
                @Override
                public void onSuccess(ParaResult response, int id) {
                    // A missing or empty page is treated as the end of the data.
                    if (response != null && response.getPara() != null && response.getPara().size() > 0){
                        if (needRefresh) {
                            adapter.clearItems();
                            if (couponItems != null)
                                couponItems.clear();
                        }
                        // Adds the page to the adapter and redraws the whole list.
                        adapter.addItems(response.getPara(), false);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                        needRefresh = false;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                @Override
                public void onError(Call request, Exception e, int id, int retryTimes) {
                    // Errors are logged, the page number is stepped back and the load-more
                    // indicator is finished as failed.
                    Log.w("搜索", "搜索出错:" + e.getMessage());
                    if (pageNum > 1)
                        pageNum--;
                    refreshLayout.finishLoadMore(false);
                }
            });
        }
    }

    /**
     * initViews builds the adapter and refresh layout that the search callbacks use, so the view
     * must exist before search() is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        initViews(rootView);
        return rootView;
    }

}
