/*
 * Lists the user's orders ten per page, filtered by a platform type chosen through a row of tab
 * views. type, pageNum and the selected and previous tab fields are shared by the tab listener,
 * the load-more listener and the request callback. Choosing a tab resets paging and reloads from
 * page 1, replacing the list; load-more appends the next page and rolls pageNum back if it fails.
 * The starting type can come from the "param" extra.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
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
import com.lantalio.qinghu.adapter.goods.MyOrderItemAdpter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.OrderPage;
import app.dto.UserOrder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener
{
    public ImageView backButton;
    /**
     * Sent as the type query parameter; the empty string means all types, and null is turned into
     * "" before each request.
     */
    public String type;
    private TextView numberText ;
    public ImageView screenIcon;
    private TextView screenText;
    private TextView allTab;
    private TextView taobaoTab;
    private TextView pddTab;
    private TextView vipTab;
    private TextView jdTab;
    private TextView snTab;
    /**
     * selectedTab is the tab just chosen; previousTab is the one disabled before it, re-enabled on
     * the next change.
     */
    private TextView selectedTab;
    private TextView previousTab;
    private RecyclerView recyclerView;
    private MyOrderItemAdpter adapter;
    private SmartRefreshLayout refreshLayout;
    private List<UserOrder> orders;
    /**
     * One-based page number sent as pageNum.
     */
    private int pageNum = 1;

    public void loadOrders(final boolean init)
    {
        if(type == null) type = "";
        RequestBuilder requestBuilder = RequestFactory.newRequest();
        requestBuilder.url("https://gate.api.example/services/qhuser/api/user-order-list?pageNum=" + pageNum + "&pageSize=10&type=" + type);
        requestBuilder.build().execute(new JsonCallback<OrderPage>(new ResponseParser()) {
            @Override
            public void onSuccess(OrderPage orderPage, int index) {
                // The status is compared as the string "200"; any other value shows the server
                // message.
                if("200".equals(orderPage.getStatus()))
                {
                    // init replaces the list; otherwise the page is appended.
                    if (init) adapter.clearItems();
                    adapter.addItems(orderPage.getOrders());
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Fewer than 10 (the page size) means the last page. Example: a page of 7
                    // orders stops load-more until a tab change calls resetNoMoreData.
                    if (orderPage.getOrders().size() < 10) {
                        refreshLayout.setNoMoreData(true);
                    }
                    numberText.setText("共有订单" + orderPage.getTotalOrderCount()+",已结算" + orderPage.getHaveCheckCount() + "订单");
                }
                else
                {
                    showToast("数据获取错误：" + orderPage.getMsg());
                    // Only a load-more undoes its increment; an init load leaves pageNum as set.
                    if (!init) {
                        pageNum--;
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e, int i, int index) {
                Log.e("CommandFans", "onError: ", e);
                // Same rollback: pageNum 3 from a load-more returns to 2, and
                // finishLoadMore(false) marks the load as failed.
                if (!init) {
                    pageNum--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

    class TypeTabClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Reset before the switch so the new request starts at page 1 with load-more turned
            // back on.
            previousTab.setEnabled(true);
            pageNum = 1;
            refreshLayout.resetNoMoreData();
            switch (v.getId())
            {
                // Each case records the tab and the type string sent to the server, then reloads
                // with init true to replace the list; an id not listed leaves selectedTab
                // unchanged.
                case R.id.tv_type_all:
                    selectedTab = allTab;
                    type = "";
                    loadOrders(true);
                    break;
                case R.id.tv_type_taobao:
                    selectedTab = taobaoTab;
                    type = "taobao";
                    loadOrders(true);
                    break;
                case R.id.tv_type_pdd:
                    selectedTab = pddTab;
                    type = "pdd";
                    loadOrders(true);
                    break;
                case R.id.tv_type_jd:
                    selectedTab = jdTab;
                    type = "jd";
                    loadOrders(true);
                    break;
                case R.id.tv_type_sn:
                    selectedTab = snTab;
                    type = "suning";
                    loadOrders(true);
                    break;
                case R.id.tv_type_vip:
                    selectedTab = vipTab;
                    type = "vip";
                    loadOrders(true);
                    break;
            }
            previousTab.setEnabled(true);
            // A disabled tab ignores clicks, so tapping the active tab again does not reload;
            // previousTab remembers it for the next switch.
            selectedTab.setEnabled(false);
            previousTab = selectedTab;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        Intent intent = getIntent();
        String param = intent.getStringExtra("param");
        // Takes the text after the first '=': "type=taobao" gives "taobao". When '=' is absent or
        // at index 0, type stays null and later becomes "".
        if(!TextUtils.isEmpty(param) && param.indexOf('=') > 0)
            type = param.substring(param.indexOf('=') + 1);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TypeTabClickListener typeTabClickListener = new TypeTabClickListener();
        allTab = findViewById(R.id.tv_type_all);
        allTab.setOnClickListener(typeTabClickListener);
        taobaoTab = findViewById(R.id.tv_type_taobao);
        taobaoTab .setOnClickListener(typeTabClickListener);
        pddTab = findViewById(R.id.tv_type_pdd);
        pddTab.setOnClickListener(typeTabClickListener);
        vipTab = findViewById(R.id.tv_type_vip);
        vipTab.setOnClickListener(typeTabClickListener);
        snTab = findViewById(R.id.tv_type_sn);
        snTab.setOnClickListener(typeTabClickListener);
        jdTab = findViewById(R.id.tv_type_jd);
        jdTab.setOnClickListener(typeTabClickListener);
        // All tabs start enabled; the one for the starting type is disabled at the end of
        // onCreate.
        pddTab.setEnabled(true);
        snTab.setEnabled(true);
        taobaoTab.setEnabled(true);
        vipTab.setEnabled(true);
        allTab.setEnabled(true);
        jdTab.setEnabled(true);

        numberText = findViewById(R.id.tv_number);
        screenIcon = findViewById(R.id.iv_screen);
        screenIcon.setOnClickListener(this);
        screenText = (TextView)findViewById(R.id.tv_screen);
        screenText.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_order_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10, 1));
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        // Lets load-more fire even when the orders do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) layout -> {
            pageNum++;
            loadOrders(false);
        });
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) layout -> {
            refreshLayout.resetNoMoreData();
            pageNum = 0;
            adapter.clearItems();
            loadOrders(true);
        });

        // The adapter is created with this list; later pages reach it through addItems and
        // clearItems.
        orders = new ArrayList<>();
        adapter = new MyOrderItemAdpter(this, orders, R.layout.item_my_order);
        adapter.setItemAction(new MyOrderItemAdpter.OrderItemAction()
        {

        });

        recyclerView.setAdapter(adapter);

        // The first request uses the type from the extra; the tab state below marks only "taobao"
        // explicitly, and any other starting type marks the all tab as active.
        loadOrders(true);
        if("taobao".equals(type))
        {
            selectedTab = taobaoTab;
            previousTab = taobaoTab;
            taobaoTab.setEnabled(false);
        }
        else
        {
            selectedTab = allTab;
            previousTab = allTab;
            allTab.setEnabled(false);
        }
    }

}
