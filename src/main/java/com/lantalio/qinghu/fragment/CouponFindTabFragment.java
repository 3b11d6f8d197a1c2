/*
 * Shows coupon search results for one search channel inside a host FindCouponFragment. search
 * chooses one of three routes. A parsed single-goods link goes to a GET find-one-goods request.
 * Text containing a token matching the command pattern goes to a GET find-by-tkl request. Anything
 * else goes to a JSON POST to the channel's search URL with paging. Results flow through
 * showResults, or through an inline copy for the single-goods route. That code clears the list on
 * the first page, appends items, toggles the empty view, hides the host's history and suggestion
 * views and hides the keyboard. findFragment must be assigned and onCreateView must have run
 * before any result arrives, and resetPaging starts a new query.
 */
package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.GoodsLinkParser;

import app.dto.CouponItem;
import app.dto.ParaResult;
import app.dto.SearchConfig;
import app.data.model.request.SearchParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class CouponFindTabFragment extends Fragment {
    public SearchConfig.SearchChannel searchConfig;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public FindCouponItemAdapter adapter;
    private List<CouponItem> items = new ArrayList<>();
    // 加载当前页次，从1开始
    private long pageNum = 1;

    /**
     * While true, the next result clears the adapter before adding items. Every shown result sets
     * it to false, and resetPaging sets it back to true.
     */
    public boolean firstPage = true;
    /**
     * Load-more repeats this keyword. Only the POST route sets it, so after a link or command
     * search, load-more reuses the previous plain keyword, or stops at once if there is none.
     */
    private String lastKeyword;
    private LinearLayout emptyView;
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new com.lantalio.qinghu.toolslibary.http.ServerRedirectInterceptor()).build();
    /**
     * The host must assign this before results arrive, because showResults dereferences it without
     * a null check.
     */
    public FindCouponFragment findFragment;
    private InputMethodManager inputMethodManager;

    public CouponFindTabFragment(SearchConfig.SearchChannel config) {
        searchConfig = config;
    }

    /**
     * Default channel. Its relative path is appended to the gateway base in search.
     */
    public CouponFindTabFragment() {
        searchConfig = new SearchConfig.SearchChannel();
        searchConfig.setName("淘宝");
        searchConfig.setSearchApiUrl("couponsearch/api/search/taobao");
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        adapter = new FindCouponItemAdapter(getContext());
        adapter.addItems(items, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = rootView.findViewById(R.id.ll_no_data);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Only load-more is enabled; it advances pageNum and reruns lastKeyword without a page
        // reset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                search(lastKeyword, false);
            }
        });
    }

    public void showResults(ParaResult rs, boolean resetPage, String text) {
        refreshLayout.setVisibility(View.VISIBLE);
        findFragment.suggestEnabled = false;
        if (firstPage) {
            adapter.clearItems();
        }
        // An empty result from a resetting search starts one follow-up search of the same text
        // with resetPage false. Results from that follow-up arrive with resetPage false, so they
        // cannot trigger this again.
        if (rs != null && rs.getPara().size() == 0 && resetPage) {
            search(text, false);
        }
        if (rs != null && rs.getPara().size() > 0) {
            adapter.addItems(rs.getPara(), false);
            emptyView.setVisibility(View.GONE);
            if (firstPage) {
                refreshLayout.requestLayout();
            }
        } else {
            // An empty or null result marks no more data, which blocks load-more until
            // resetNoMoreData is called.
            refreshLayout.setNoMoreData(true);
        }
        // The empty view is shown only when the adapter holds nothing at all, so an empty later
        // page keeps the earlier items visible.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.requestLayout();
            refreshLayout.setVisibility(View.GONE);
        }
        firstPage = false;
        findFragment.historyScrollView.setVisibility(View.GONE);
        findFragment.suggestListView.setVisibility(View.GONE);
        findFragment.viewPager.setVisibility(View.VISIBLE);
        // Closes the soft keyboard opened by the host's search box once results are shown.
        inputMethodManager.hideSoftInputFromWindow(findFragment.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }

    /**
     * 搜索方法
     * @param keyword
     * @param resetPage
     */
    public void search(final String keyword, final boolean resetPage) {
        // An empty keyword still closes any pending load-more, so its spinner does not stay open.
        if(keyword==null || keyword.length()==0) {
            if (refreshLayout != null) refreshLayout.finishLoadMore();
            return;
        }

        // 如果是单商品链接
        GoodsLinkParser.Result result = GoodsLinkParser.parse(keyword, null);
        // A recognized single-goods link is looked up directly and bypasses the channel search and
        // paging.
        if(result.isValid()) {
            // 调用单个
            String ur = "https://gateway.example/services/couponsvc/api/find-one-goods?"+
                            "itemId=" + result.getItemId()+
                            "&sellerId=" + result.getSellerId()+
                    "&platform=" + result.getPlatform();
            RequestBuilder builder = RequestFactory.get();
            builder.url(ur);
            ((GetRequest) builder).build()
            .execute(new JsonCallback<ParaResult>(new ResponseParser()) {
                @Override
                public void onResponse(ParaResult rs, int id) {
                    if (refreshLayout != null) {
                        refreshLayout.setVisibility(View.VISIBLE);
                    }

                    findFragment.suggestEnabled = false;
                    if (firstPage) {
                        // Unlike showResults, this copy checks each view for null and creates the
                        // adapter if the view was never built.
                        if (adapter == null) {
                            adapter = new FindCouponItemAdapter(getContext());
                        }
                        adapter.clearItems();
                    }
                    if (rs != null && rs.getPara().size() > 0) {
                        adapter.addItems(rs.getPara(), false);
                        if (emptyView != null) emptyView.setVisibility(View.GONE);
                        if (firstPage && refreshLayout != null) {
                            refreshLayout.requestLayout();
                        }
                    } else if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(true);
                    }
                    if (adapter.getItemCount() == 0 && emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    firstPage = false;
                    findFragment.historyScrollView.setVisibility(View.GONE);
                    findFragment.suggestListView.setVisibility(View.GONE);
                    findFragment.viewPager.setVisibility(View.VISIBLE);
                    if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(findFragment.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    adapter.notifyDataSetChanged();
                    if (refreshLayout != null) refreshLayout.finishLoadMore();
                }

                @Override
                public void onError(Call call, Exception e, int id, int attempt) {
                    Log.w("搜索", "搜索出错:" + e.getMessage());
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
            return;
        }

        // 淘口令
        Pattern p = Pattern.compile("[\\p{Sc}]\\w{8,12}[\\p{Sc}]");
        Matcher m = p.matcher(keyword);
        if(m.find()) {
            String tkl = m.group(0);
            RequestBuilder builder = RequestFactory.get();
            builder.url("https://gateway.example/services/couponsvc/api/find-by-tkl?tkl=" + tkl + "&uerId=" + AppApplication.getInstance().getUserId());
            ((GetRequest) builder).build()
            .execute(new JsonCallback<ParaResult>(new ResponseParser()) {
                @Override
                public void onResponse(ParaResult rs, int id) {
                    // Only status "200" with a non-null first item reaches showResults. Every
                    // other response just shows the empty view.
                    if (rs != null && "200".equals(rs.getStatus())) {
                        if (rs.getPara().size() > 0) {
                            if (rs.getPara().get(0) != null) {
                                showResults(rs, resetPage, keyword);
                                return;
                            }
                        }
                    }
                    emptyView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Call call, Exception e, int id, int attempt) {
                    Log.w("淘口令搜索","淘口令搜索出错:"+e.getMessage());
                    emptyView.setVisibility(View.VISIBLE);
                }
            });

            return;
        }

        // Without a channel URL the method returns silently, and a pending load-more is not
        // closed.
        if(searchConfig==null || searchConfig.getSearchApiUrl()==null || searchConfig.getSearchApiUrl().length()==0) {
            return;
        }

        SearchParams paras = new SearchParams();
        paras.setSort(findFragment.sortField);
        paras.setSortDir(findFragment.sortDirection);
        paras.setKeyword(keyword);
        AppApplication app = AppApplication.getInstance();
        paras.setExtParam(new HashMap<>());
        paras.getExtParam().put("specialId",app.getSpecialId());
        paras.getExtParam().put("relationId", app.getRelationId());
        // Stored for later load-more calls.
        lastKeyword = keyword;

        // A reset requests page 1 with page size 20. A non-reset sends the current pageNum and
        // sets no page size.
        if (resetPage) {
            paras.setPageNum(1L);
            pageNum = 1;
            paras.setPageSize(20L);
            if (refreshLayout != null) {
                refreshLayout.resetNoMoreData();
            }
        } else {
            paras.setPageNum(pageNum);
        }


        // The channel's relative path is appended to the gateway base.
        String getUrl = "https://gateway.example/services/"+searchConfig.getSearchApiUrl();
        RequestBuilder builder = RequestFactory.postJson();
        builder.url(getUrl);
        PostRequest request = (PostRequest) builder;
        request.content(JsonEncoder.toJson(paras));
        request.build()
        .execute(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onResponse(ParaResult rs, int id) {
                showResults(rs,resetPage,keyword);
            }

            @Override
            public void onError(Call call, Exception e, int id, int attempt) {
                Log.w("搜索","搜索出错:"+e.getMessage());
                // A failed load-more rolls the page back. For example, a failure on page 3 leaves
                // pageNum at 2, so the next load-more asks for 3 again.
                if (!resetPage && pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore(false);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 重置分页号
     */
    public void resetPaging() {
        // Must be called before a new keyword, so the next result clears the list and load-more is
        // enabled again.
        if (null != refreshLayout) refreshLayout.resetNoMoreData();
        pageNum = 1;
        firstPage = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other fragments, the view is inflated again on each call, and initViews
        // replaces the adapter.
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        initViews(rootView);
        // showResults uses this without a null check, so a result arriving before the view is
        // created throws.
        inputMethodManager = (InputMethodManager) (rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        return rootView;
    }
}
