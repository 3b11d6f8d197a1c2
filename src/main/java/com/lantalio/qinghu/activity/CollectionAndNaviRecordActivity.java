/*
 * Shows the user's collected goods in a paged list filtered by shop type. The type comes first
 * from an optional "key=value" intent extra and later from the type tabs; every change restarts
 * paging through loadCollection(true), while load-more scrolls call loadCollection(false) for the
 * next page of 10. pageNum, goodsType and loadGeneration are shared by the listeners and the
 * request callbacks. The generation number lets callbacks of a superseded load drop their results,
 * and a failed page rolls pageNum back so the same page is requested again.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.CollectionItemAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.GoodsListResponse;

import okhttp3.Call;

/**
 * @description: 我的收藏界面
 * 按商品类型切换收藏列表
 */
public class CollectionAndNaviRecordActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    private TextView titleView;
    /**
     * Sent as the type query parameter; an empty string requests all types.
     */
    public String goodsType;
    private TextView emptyView;
    private CollectionItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 当前页码
     */
    private int pageNum = 0;
    /**
     * Raised on each reload from page 0, so that responses of earlier loads are ignored
     */
    private int loadGeneration = 0;
    private TextView allTypeView;
    private TextView taobaoTypeView;
    private TextView pddTypeView;
    private TextView vipTypeView;
    private TextView snTypeView;

    private TextView selectedTypeView;
    private TextView currentTypeView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_navirecord);

        String param = getIntent().getStringExtra("param");
        // Takes the text after the first '=' of the param extra, so "type=taobao" gives "taobao".
        // A param without '=', or one starting with '=', leaves goodsType null, which
        // loadCollection turns into "".
        if (!TextUtils.isEmpty(param) && param.indexOf('=') > 0)
            goodsType = param.substring(param.indexOf('=') + 1);
        getIntent().getBooleanExtra("navirecord", false);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("我的收藏");
        }

        allTypeView = (TextView) findViewById(R.id.tv_type_all);
        allTypeView.setOnClickListener(new TypeClickListener());
        taobaoTypeView = (TextView) findViewById(R.id.tv_type_taobao);
        taobaoTypeView.setOnClickListener(new TypeClickListener());
        pddTypeView = (TextView) findViewById(R.id.tv_type_pdd);
        pddTypeView.setOnClickListener(new TypeClickListener());
        vipTypeView = (TextView) findViewById(R.id.tv_type_vip);
        vipTypeView.setOnClickListener(new TypeClickListener());
        snTypeView = (TextView) findViewById(R.id.tv_type_sn);
        snTypeView.setOnClickListener(new TypeClickListener());

        pddTypeView.setEnabled(true);
        snTypeView.setEnabled(true);
        taobaoTypeView.setEnabled(true);
        vipTypeView.setEnabled(true);
        allTypeView.setEnabled(true);

        emptyView  = (TextView) findViewById(R.id.tv_no_data);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_order_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10, 1));
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only load-more is active because pull-to-refresh is disabled. Load-more may trigger even
        // when the list does not fill the screen, such as after a short first page.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) refreshlayout -> {
            // Advances the page before requesting it; the callbacks step it back if that request
            // fails.
            pageNum++;
            loadCollection(false);
        });
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) refreshlayout -> {
            refreshLayout.resetNoMoreData();
            pageNum = 0;
            adapter.clearItems();

            loadCollection(true);


        });

        // The adapter must be assigned before the first load because both the callbacks and the
        // refresh listener use it.
        adapter = new CollectionItemAdapter(this);
        adapter.activity = this;
        recyclerView.setAdapter(adapter);

        loadCollection(true);

        // Only "taobao" from the intent marks its own tab; every other value marks the all tab.
        // The marked tab is disabled, so tapping it again does nothing.
        if ("taobao".equals(goodsType)) {
            selectedTypeView = currentTypeView = taobaoTypeView;
            currentTypeView.setEnabled(false);
        } else {
            selectedTypeView = allTypeView;
            selectedTypeView.setEnabled(false);
            currentTypeView = allTypeView;
        }

    }

    public void loadCollection(boolean needsClearItems) {
        // A reload restarts at page 0, clears the no-more-data state and bumps the generation, so
        // any response still in flight for the previous type or page is ignored.
        if (needsClearItems) {
            pageNum = 0;
            refreshLayout.resetNoMoreData();
            loadGeneration++;
        }
        // Captured per request so the callbacks can compare it with the current loadGeneration.
        // For example, switching to "pdd" while a "taobao" page is loading raises the generation
        // from 3 to 4, so the taobao response, still carrying 3, returns early.
        final int generation = loadGeneration;

        if (goodsType == null) {
            goodsType = "";
        }
        RequestBuilder boundAccountBuilder = RequestFactory.newGetBuilder();
        // The page size of 10 here must match the size check in onSuccess that ends paging.
        boundAccountBuilder.url("https://gate.example/services/qhuser/api/goods-collection-find?pageNum=" + pageNum + "&pageSize=10"  + "&type=" + goodsType);
        boundAccountBuilder.build().execute(new JsonCallback<GoodsListResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(GoodsListResponse o, int id) {
                if (generation != loadGeneration) {
                    return;
                }
                if ("200".equals(o.getStatus())) {
                    // Items are cleared only when the new response arrives, so the old list stays
                    // visible until it is replaced.
                    if (needsClearItems) {
                        adapter.clearItems();
                    }
                    adapter.addItems(o.getGoods(), false);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    // A page shorter than the page size is taken as the last one, so 7 items stops
                    // further load-more. A full page of 10 leaves paging open even if nothing
                    // follows.
                    if (o.getGoods().size() < 10)
                        refreshLayout.setNoMoreData(true);

                    // The empty view shows only when a reload returns no goods. A load-more
                    // response hides it, since earlier pages are already listed.
                    if (needsClearItems && o.getGoods().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);


                    } else {
                        emptyView.setVisibility(View.GONE);


                    }
                } else {
                    showToast("数据获取错误：" + o.getMsg());
                    // A failed load-more steps pageNum back so the next load-more requests the
                    // same page again; a failed reload leaves it at 0.
                    if (!needsClearItems) {
                        pageNum--;
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int errorId) {
                Log.e("收藏记录", "onError: ", e);
                // A stale error returns before touching pageNum, because the newer reload has
                // already reset it.
                if (generation != loadGeneration) {
                    return;
                }
                if (!needsClearItems) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Re-enables the previously selected tab before the new one is chosen. pageNum and the
            // no-more-data state are reset here and again inside loadCollection(true).
            currentTypeView.setEnabled(true);
            pageNum = 0;
            refreshLayout.resetNoMoreData();
            switch (v.getId()) {
                case R.id.tv_type_all:
                    selectedTypeView = allTypeView;
                    goodsType = "";
                    loadCollection(true);
                    break;
                case R.id.tv_type_taobao:
                    selectedTypeView = taobaoTypeView;
                    goodsType = "taobao";
                    loadCollection(true);
                    break;
                case R.id.tv_type_pdd:
                    selectedTypeView = pddTypeView;
                    goodsType = "pdd";
                    loadCollection(true);
                    break;
                case R.id.tv_type_vip:
                    selectedTypeView = vipTypeView;
                    goodsType = "vip";
                    loadCollection(true);
                    break;
                case R.id.tv_type_sn:
                    selectedTypeView = snTypeView;
                    goodsType = "suning";
                    loadCollection(true);
                    break;
            }
            currentTypeView.setEnabled(true);
            // The chosen tab is disabled so it cannot be tapped again, and it becomes the current
            // tab for the next switch.
            selectedTypeView.setEnabled(false);
            currentTypeView = selectedTypeView;
        }
    }

}
