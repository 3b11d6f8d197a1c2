/*
 * Shows one coupon category in a pull-to-refresh list and fetches it page by page over HTTP.
 * newInstance stores the type id and name as arguments. onCreateView reads them back, builds the
 * views and the adapter, and loads only when autoLoad is set and a type id exists. Pull-to-refresh
 * clears the list and reloads the current page, while load-more advances pageNum and loads again.
 * Each response that has items adds them to the adapter, creating the adapter first if needed.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.CouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.TipView;

import app.dto.CouponItem;
import app.dto.ParaResult;

import java.util.List;

import okhttp3.Call;

public class TaskFragment extends Fragment {
    public RecyclerView recyclerView;
    public String baseUrl;
    private String typeId;
    private String typeName;
    /**
     * 1-based page number sent with each list request. advancePage and loadCoupons both wrap it
     * back to 1.
     */
    public int pageNum = 1;
    private View rootView;
    /**
     * Must be set before the view is created to trigger the first load there.
     */
    public boolean autoLoad = false;
    public CouponItemAdapter adapter;
    private TipView tipView;
    private SmartRefreshLayout refreshLayout;
    private NewCouponFragment parentFragment;
    /**
     * Counts pull-to-refresh and load-more gestures together.
     */
    private int refreshCount = 0;
    private EditText searchInput;
    private String keyword;

    public static TaskFragment newInstance(String typeId, String typeName, NewCouponFragment parent) {
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeId);
        bundle.putString("typename", typeName);
        TaskFragment ret = new TaskFragment();
        ret.setArguments(bundle);
        // The parent is held in a plain field rather than in the arguments, so the system does not
        // restore it when it recreates the fragment.
        ret.parentFragment = parent;
        return ret;
    }

    private void initViews(View root) {
        tipView = (TipView) root.findViewById(R.id.tip_view);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        searchInput = root.findViewById(R.id.tvSearch);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes every Enter key event, so the search field's default Enter handling
                // never runs.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves to the next page and wraps past 50 back to 1, so 50 becomes 51 and then 1.
     */
    static void advancePage(TaskFragment fragment) {
        fragment.pageNum++;
        if (fragment.pageNum > 50) {
            fragment.pageNum = 1;
        }
    }

    public void loadCoupons(final boolean refresh) {
        // Any page above 25 restarts at 1 before the request. After advancePage takes 25 to 26,
        // this load requests page 1.
        if (pageNum > 25) {
            pageNum = 1;
        }

        String url = baseUrl;
        // A null or empty baseUrl falls back to the default list endpoint.
        if (url == null || url.length() == 0) {
            url = "https://gate.shop.example/services/coupon/api/list/taobaoke";
        }
        String listUrl = url + "?pageNum=" + pageNum + "&type=" + typeName;
        // A non-empty keyword switches to the search endpoint, which drops baseUrl and typeName
        // but keeps pageNum.
        if (keyword != null && keyword.length() > 0) {
            listUrl = "https://gate.shop.example/services/coupon/api/searchSuggest/taobao?pageNum=" + pageNum + "&q=" + keyword;
        }

        RequestBuilder builder = RequestFactory.get();
        builder.url(listUrl);
        ((GetRequest)builder).build().execute(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onResponse(ParaResult response, int id) {
                // A null or empty result leaves the list unchanged. After a refresh has cleared
                // it, the list stays empty.
                if (response != null && response.getPara() != null && response.getPara().size() > 0) {
                    List<CouponItem> data = response.getPara();
                    // Creates the adapter if it was not yet set up when the response arrived.
                    if (adapter == null) {
                        setupList();
                    }
                    // The refresh flag goes to the adapter and also picks the toast text.
                    adapter.addItems(data, refresh);
                    // A detached fragment has no context, so the toast is skipped while the items
                    // are still added.
                    if (TaskFragment.this.getContext() != null) {
                        Toast.makeText(TaskFragment.this.getContext(), (refresh ? "刷新成功" : "加载成功"), Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int stautsCode) {
                Log.w("淘客", "获取清单出错：" + typeId);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_tbk, null);
            getArguments();
            typeId = getArguments().getString("typeid");
            typeName = getArguments().getString("typename");
            initViews(rootView);
            setupList();
            // Loads immediately only for fragments marked autoLoad that have a type id. Others
            // wait for a refresh or load-more gesture.
            if (autoLoad && typeId != null) {
                loadCoupons(false);
            }
        }
        return rootView;
    }

    /**
     * Runs its setup only once, guarded by the adapter field. It needs initViews to have run
     * first, since it uses recyclerView and refreshLayout.
     */
    public void setupList() {
        if (adapter != null) {
            return;
        }
        adapter = new CouponItemAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once, before the request returns. resetNoMoreData
                // re-enables load-more, then the list is cleared and the current pageNum is
                // fetched again.
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
                adapter.clearItems();
                loadCoupons(true);
                refreshCount++;
                int remainder = refreshCount % 5;
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes the footer at once, then advances the page and appends the next result
                // set.
                refreshLayout.finishLoadMore();
                advancePage(TaskFragment.this);
                loadCoupons(false);
                refreshCount++;
                int remainder = refreshCount % 5;
            }
        });
    }
}
