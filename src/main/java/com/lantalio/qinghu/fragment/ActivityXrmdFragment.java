/*
 * Shows a fixed header image above a list of coupon items loaded page by page from a service URL.
 * When first shown, it also checks whether the user still has a new-user free-order offer and
 * reports the result in a dialog. loadData() posts a SearchRequest carrying only page number and
 * size to url, and adds each non-empty page to the XrmdCouponItemAdapter. The load-more listener
 * raises page before calling it, and the error path lowers it again. The view is built once and
 * kept in rootView3, and building it sends both the first list request and the eligibility check.
 */
package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.XrmdCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.view.StyledDialog;
import com.youth.banner.Banner;

import app.dto.BaseResponse;
import app.dto.CouponItem;
import app.dto.ParaResult;
import app.data.model.request.SearchRequest;

import java.util.List;

import okhttp3.Call;

public class ActivityXrmdFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public Banner banner;
    public String url;
    private RelativeLayout searchBox;
    private XrmdCouponItemAdapter adapter;
    /**
     * Page sent by the next loadData(); starts at 1, wraps after 25 and is lowered on error only
     * while above 1.
     */
    private int page = 1;
    private View rootView3;
    private ImageView backButton;
    private ImageView mainImage;
    private boolean forceSearch = false;


    public ActivityXrmdFragment() {

    }

    /**
     * Only url is kept; loadData() completes a path into a full URL.
     */
    public static ActivityXrmdFragment newInstance(int index, String url) {
        ActivityXrmdFragment fragment = new ActivityXrmdFragment();
        fragment.url = url;
        return fragment;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new XrmdCouponItemAdapter(rootView.getContext(), getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        // Lets load-more fire even when the items do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                // Closes the hosting activity.
                getActivity().finish();
            }
        });
        mainImage = rootView.findViewById(R.id.xrmd_main_img);
        // Glide loads the fixed header image from a static URL into mainImage, tied to the
        // lifecycle of rootView.
        Glide.with(rootView).load(Uri.parse("http://static.mall.example/xrmdMain.png")).into(mainImage);
        setupSearchListener();
        initEmpty();
    }

    private void initEmpty() {
    }

    private void checkFirstOrderChance() {
        // A plain GET with no body; the service's reply alone decides which dialog is shown.
        GetRequest getRequest = RequestFactory.get();
        getRequest.url("https://gate.mall.example/services/qhuser/api/check-first-order-chance");
        getRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(BaseResponse response, int id) {
                String message;
                String title;
                // The status is compared as the string 200; any other status shows the server's
                // own msg under a title saying the offer no longer applies.
                if ("200".equals(response.getStatus())) {
                    message = "您的新人免单权限尚未使用，请在本页面选择商品后申请新人免单";
                    title = "新人免单权益提示";
                } else {
                    message = response.getMsg();
                    title = "新人免单权益失效提示";
                }
                Context context = getContext();
                // The fragment may be detached by the time the reply comes and so have no context;
                // in that case no dialog is shown.
                if (context == null) {
                    return;
                }
                StyledDialog.showStyledDialogWithSound(context, title, message, "", "", false);
            }

            @Override
            public void onError(Call request, Exception e, int id, int retryTimes) {
                // A failed check only logs, using the list URL; the user sees no dialog.
                Log.w("新人免单", "检查数据失败：" + url);
            }
        });
    }

    public void setupSearchListener() {
    }

    private void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    public void loadData(final boolean clear) {
        // Page 26, reached by a load-more from page 25, becomes 1 here, so the list starts again
        // from the first page.
        if (page > 25) {
            page = 1;
        }
        // A path gets the gateway base once; the stored result starts with http and is left alone
        // after that.
        if (url != null && !url.startsWith("http")) {
            url = "https://gate.mall.example/services/" + url;
        }
        SearchRequest searchRequest = new SearchRequest();
        // No keyword is set, unlike in ActivityListFragment; the request carries only page number
        // and size.
        searchRequest.setPageSize(20);
        searchRequest.setPageNum(page);
        if (forceSearch) {
            page = 1;
            adapter.clearItems();
            forceSearch = false;
        }
        PostRequest postRequest = RequestFactory.postString();
        postRequest.content(JsonEncoder.toJson(searchRequest));
        postRequest.url(url);
        ((PostRequest) postRequest).build().execute(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onSuccess(ParaResult response, int id) {
                if (response != null && response.getPara() != null && response.getPara().size() > 0) {
                    List<CouponItem> item1 = response.getPara();
                    // Every call in this file passes false for clear, so each page is added to the
                    // list.
                    adapter.addItems(item1, clear);
                    refreshLayout.finishLoadMore();
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page ends load-more, and nothing in this class turns it back on.
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onError(Call request, Exception e, int id, int retryTimes) {
                Log.w("淘客", "获取清单出错：" + url);
                // Steps back the page that load-more raised, so the next pull asks for it again;
                // it never goes below 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore(false);
            }
        });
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
        // Built once: later calls return rootView3 without reloading the list or checking
        // eligibility again.
        if (rootView3 == null) {
            // Inflated with a null parent, so the container's layout parameters are not applied to
            // the root.
            rootView3 = inflater.inflate(R.layout.fragment_xrmd_list, null);
            banner = rootView3.findViewById(R.id.secondBanner);
            searchBox = rootView3.findViewById(R.id.rl_search_box);

            refreshLayout = rootView3.findViewById(R.id.refresh_layout);
            Bundle bundle = getArguments();
            initViews(rootView3);
            hideBanner();
            // The first list request and the eligibility check are each sent only here, when the
            // view is first built.
            loadData(false);
            //检查新人免单资质
            checkFirstOrderChance();
        }
        return rootView3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
