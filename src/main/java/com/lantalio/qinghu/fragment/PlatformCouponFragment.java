/*
 * Shows one page of coupons for a category inside PlatformMainActivity. newInstance puts the
 * category id and name in the arguments and keeps a direct reference to the activity. onCreateView
 * reads those arguments, binds the list and creates its adapter once. loadCoupons builds the
 * request address from typeUrl, pageNum and typeName, or from searchKeyword when one is set. It
 * then adds the results to the adapter, sizes the activity's viewPager to fit every row and ends
 * the activity's refresh. Nothing in this class advances pageNum or sets loaded, so the caller
 * controls paging and whether the first load runs when the view is created.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.PlatformMainActivity;
import com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;

import app.dto.CouponItem;
import app.dto.ParaResult;

import java.util.List;

import okhttp3.Call;

public class PlatformCouponFragment extends Fragment {

    public String typeUrl;
    public int pageNum = 1;
    public String typeName;

    public boolean loaded = false;
    public FindCouponItemAdapter adapter;
    public RecyclerView recyclerView;

    private View rootView;
    private String typeId;
    private String searchKeyword; // 搜索关键字
    private PlatformMainActivity activity;

    /**
     * The activity reference must not be null, because both request callbacks use its
     * refreshLayout and viewPager.
     */
    public static PlatformCouponFragment newInstance(String typeId, String name, PlatformMainActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeId);
        bundle.putString("typename", name);
        PlatformCouponFragment fragment = new PlatformCouponFragment();
        fragment.setArguments(bundle);
        fragment.activity = activity;
        return fragment;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    public void loadCoupons(boolean fromTab) {
        // Paging wraps around: a pageNum of 26 becomes 1 before the request.
        if (pageNum > 25) {
            pageNum = 1; // 超过一定页后，重新从第一页开始请求
        }

        String url = this.typeUrl;
        if (url == null || url.length() == 0) {
            url = "https://gate.shop.example/services/qhcoupon/api/list/taobaoke"; // 默认地址
        }

        if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
            url = "https://gate.shop.example/services/qhcoupon/api/searchSuggest/taobao?pageNum=" + this.pageNum + "" + this.searchKeyword;
        } else {
            // Picks the separator from the existing query: an address that already contains '?'
            // gets "&pageNum=2&type=..." and one without it gets "?pageNum=2&type=...".
            url = url + (url.indexOf('?') > -1 ? "&" : "?") + "pageNum=" + this.pageNum + "&type=" + typeName;
        }

        // A relative typeUrl is resolved against the gateway's services base.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://gate.shop.example/services/" + url;
        }

        RequestBuilder builder = RequestFactory.newRequest();
        builder.setUrl(url);

        builder.build().enqueue(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onSuccess(ParaResult parseResult, int requestId) {
                if (parseResult != null && parseResult.getPara() != null && parseResult.getPara().size() > 0) {
                    // 有值
                    List<CouponItem> list = parseResult.getPara();
                    adapter.addItems(list, fromTab);
                    if (getContext() != null) Toast.makeText(getContext(), fromTab ? "" : "", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    // Each row is counted as 160dp converted to pixels and rounded: at density 3
                    // that is 480 px, so 10 items set the pager height to 4800 px.
                    final float scale = recyclerView.getContext().getResources().getDisplayMetrics().density;
                    int h = (int) ((160.0F) * scale + (0.5F)) * adapter.getItemCount();
                    activity.viewPager.getLayoutParams().height = h;
                }
                // The refresh ends after any successful response, including an empty list.
                activity.refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Call call, Exception e, int errorCode, int requestId) {
                // A failed request logs the category id and ends the refresh with a failure flag.
                Log.w("", "\u83b7\u53d6\u6e05\u5355\u51fa\u9519\uff1a" + typeId);
                activity.refreshLayout.finishRefresh(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and arguments are processed only once; getArguments() is non-null for instances
        // made by newInstance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_platform, null);
            getArguments();
            typeId = getArguments().getString("typeid");
            typeName = getArguments().getString("typename");
            bindViews(rootView);
            initAdapter();
            // The first load happens here only if the caller has already set loaded and a category
            // id was supplied.
            if (loaded && typeId != null) {
                loadCoupons(false);
            }
        }
        return rootView;
    }

    /**
     * Safe to call again, because an existing adapter returns early. Nested scrolling is turned
     * off so the list scrolls with its parent, which is why loadCoupons sets the pager height to
     * the full row count.
     */
    public void initAdapter() {
        if (adapter != null) {
            return;
        }
        adapter = new FindCouponItemAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
