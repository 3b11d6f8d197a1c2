/*
 * Shows a searchable list of coupon items loaded page by page from a service URL. loadData()
 * builds a SearchRequest from the current page and the search box text, posts it to url, and its
 * callback adds each non-empty page to the adapter. The load-more listener raises page before
 * calling it, and the error path lowers it again. A search from the Enter key or the search button
 * sets searchRequested, so the next loadData() restarts at page 1 with an empty list. The view is
 * built once and kept in rootView2, and building it sends the first load.
 */
package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.youth.banner.Banner;

import app.dto.CouponItem;
import app.dto.ParaResult;
import app.data.model.request.SearchRequest;

import java.util.List;

import okhttp3.Call;

public class ActivityListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public Banner banner;
    /**
     * May be a full http(s) URL or a path; loadData() puts the gateway base in front of a path on
     * first use and stores the result back here.
     */
    public String url;
    public String secondUrl;
    private RelativeLayout searchBox;
    private TextView searchButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private InputMethodManager inputMethodManager;
    private FindCouponItemAdapter adapter;
    /**
     * Page sent by the next loadData(); starts at 1, is raised by load-more, wraps inside
     * loadData() and is lowered on error only while above 1.
     */
    private int page = 1;
    private View rootView2;
    private ImageView backButton;
    private TextView noDataView;
    /**
     * Must be set before the view is created, because onCreateView reads it only once, while
     * building the view.
     */
    public boolean showSearchBox = true;
    /**
     * Set by the Enter key and by the search button; the next loadData() reads it and clears it.
     */
    private boolean searchRequested = false;


    public ActivityListFragment() {

    }

    /**
     * Only url is kept; it may be a path, which loadData() completes.
     */
    public static ActivityListFragment newInstance(int index, String url) {
        ActivityListFragment fragment = new ActivityListFragment();
        fragment.url = url;
        return fragment;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FindCouponItemAdapter(rootView.getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        // Lets load-more fire even when the items do not fill the screen, so a short first page
        // can still lead to the next one.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page number goes up before the request; a failed load steps it back so the
                // same page is asked for again.
                page++;
                loadData(false);
            }
        });

        backButton = rootView.findViewById(R.id.tv_search_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });

        searchEdit = rootView.findViewById(R.id.et_search_key);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires on both key down and key up; only key down sends a search.
                // Returning false lets the field go on handling the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchRequested = true;
                    loadData(false);
                }
                return false;
            }
        });
        clearButton = rootView.findViewById(R.id.iv_search_clean);


        searchButton = rootView.findViewById(R.id.tv_search);
        // Hides the soft keyboard; the same call runs again below and after each request.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        noDataView = rootView.findViewById(R.id.tv_no_data);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data text retries with the current page and keyword, without
                // starting over.
                loadData(false);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like Enter: the flag makes loadData() restart at page 1 with the list
                // cleared.
                searchRequested = true;
                loadData(false);
            }
        });
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires the watcher, which hides this button as well.
                searchEdit.getText().clear();
                clearButton.setVisibility(View.GONE);
            }
        });
        addSearchWatcher();
        initSearchIcon();
    }

    /**
     * 给搜索框安排放大镜图标
     */
    private void initSearchIcon() {
        float scaledDensity = getResources().getDisplayMetrics().density;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_search_index_mian);
        // 16 dp in pixels, rounded; at a density of 2.75 this is 44 px.
        int size = Math.round(16 * scaledDensity);
        // setCompoundDrawables draws the drawable with the bounds it already has, so they must be
        // set first.
        drawable.setBounds(0,0,size,size);
        searchEdit.setCompoundDrawables(drawable,null,null,null);
    }

    private void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    public void loadData(final boolean clear) {
        // Wraps the page number after 25, so a load-more from page 25 asks for page 26, which
        // becomes 1 here.
        if (page > 25) {
            page = 1;
        }
        // A path gets the gateway base once; the stored result starts with http, so later calls
        // leave it alone.
        if (url != null && !url.startsWith("http")) {
            url = "https://gate.mall.example/services/" + url;
        }
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setPageSize(20);
        searchRequest.setPageNum(page);
        // The keyword is read from the box on every call, so load-more pages use whatever text the
        // box holds at that moment.
        searchRequest.setKeyword(searchEdit.getText().toString());
        if (searchRequested) {
            //查询状态置为假，防止滚动的时候触发
            page = 1;
            // The request already took the old page number above, so it is set again after the
            // reset to 1.
            searchRequest.setPageNum(page);
            adapter.clearItems();
            // Turns load-more back on after an earlier empty page ended it.
            refreshLayout.setNoMoreData(false);
            searchRequested = false;
        }
        PostRequest postRequest = RequestFactory.postString();
        postRequest.content(JsonEncoder.toJson(searchRequest));
        postRequest.url(url);
        ((PostRequest) postRequest).build().execute(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onSuccess(ParaResult response, int id) {
                // Any exception while the list is updated shows the no-data view instead of
                // leaving the callback.
                try {
                    if (response != null && response.getPara() != null && response.getPara().size() > 0) {
                        List<CouponItem> item1 = response.getPara();
                        // Every call in this file passes false for clear, so each page is added to
                        // what the list already holds.
                        adapter.addItems(item1, clear);
                        // The toast says refresh succeeded when clear is true and load succeeded
                        // when it is false.
                        Toast.makeText(getContext(), clear ? "刷新成功" : "加载成功", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops further load-more; the no-data view is still hidden
                        // below, so the list stays as it was.
                        refreshLayout.setNoMoreData(true);
                    }
                    noDataView.setVisibility(View.GONE);
                } catch (Exception e) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call request, Exception e, int id, int retryTimes) {
                // The URL and the exception are logged.
                Log.w("淘客", "获取清单出错：" + url, e);
                // Never lowers the page below 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore(false);
                noDataView.setVisibility(View.VISIBLE);
            }
        });
        // Hides the soft keyboard again each time a request has been sent.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built and the first page loaded only once; later calls return the same
        // rootView2 without loading again.
        if (rootView2 == null) {
            // Inflated with a null parent, so the container's layout parameters are not applied to
            // the root.
            rootView2 = inflater.inflate(R.layout.fragment_activity_list, null);
            banner = rootView2.findViewById(R.id.secondBanner);
            searchBox = rootView2.findViewById(R.id.rl_search_box);

            refreshLayout = rootView2.findViewById(R.id.refresh_layout);
            Bundle bundle = getArguments();
            initViews(rootView2);
            // When the search box is turned off, both the box and the search button are hidden.
            if (showSearchBox == false) {
                searchBox.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
            hideBanner();
            loadData(false);
        }
        return rootView2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the clear button only while the box holds text.
     */
    public void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
