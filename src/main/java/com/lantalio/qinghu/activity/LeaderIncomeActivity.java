/*
 * Shows a paged list of fans under a summary line of counts, sortable by month, registration or
 * today through a row of tabs. loadFans fetches one page of ten, using the shared page and orderBy
 * fields. Load-more increments page before calling it, while the tab listener and onCreate reset
 * page and ask for a refresh that replaces the list. On success the adapter is filled, the count
 * text is rebuilt with the numbers in red, and the refresh layout is told whether more pages
 * remain. On failure a load-more increment is rolled back.
 */
package com.lantalio.qinghu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.LeaderIncomeRecyclerAdpter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.FansListResponse;
import app.dto.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeaderIncomeActivity extends BaseActivity implements View.OnClickListener {

    public ImageView screenButton;

    private TextView previousTab;
    private TextView selectedTab;
    private TextView monthTab;
    private TextView registTab;
    private  TextView todayTab;
    private TextView moreTab;

    private TextView numberText;

    private TextView screenText;

    /**
     * Initial list handed to the adapter; later rows go through adapter.addItems and clearItems.
     */
    private List<MemberInfo> fansList;

    private RecyclerView recyclerView;
    private LeaderIncomeRecyclerAdpter adapter;

    public ImageView backButton;

    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page index placed in the request URL; it must hold the wanted page before
     * loadFans is called, since the URL is built at call time.
     */
    private int page = 0;

    /**
     * Sort key sent as orderBy; while it is null, loadFans falls back to "month".
     */
    private String orderBy;

    /**
     * refresh true means the result replaces the list rather than appending to it; it also decides
     * whether a failure rolls page back.
     */
    public void loadFans(boolean refresh){
        if(orderBy == null){
            orderBy = "month";
        }
        RequestBuilder builder = RequestFactory.newGetBuilder();
        builder.url("https://gate.shop.example/services/qhuser/api/commander-fans?page="+page+"&pageSize=10&orderBy="+orderBy);
        builder.build().enqueue(new JsonCallback<FansListResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(FansListResponse response, int id) {
                if("200".equals(response.getStatus())){
                    // The tab listener does not clear the list first, so on a tab switch the old
                    // rows stay visible until this response arrives.
                    if(refresh){
                        adapter.clearItems();
                        page = 0;
                        refreshLayout.resetNoMoreData();
                    }
                    adapter.addItems(response.getFansInfos());
                    adapter.notifyDataSetChanged();

                    SpannableStringBuilder style =new SpannableStringBuilder("共有"+response.getTotalAllFans()+"人（其中专属粉丝"+response.getTotalFans()+"人，有效"+response.getValidFans()+"人）");
                    int allNumberLength = (""+response.getTotalAllFans()).length();
                    int numberLength = (""+response.getTotalFans()).length();
                    int vnumberLength = (""+response.getValidFans()).length();
                    // offsets skip the fixed text before each of the three counts
                    style.setSpan(new ForegroundColorSpan(Color.RED),2,allNumberLength+2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Worked example: totals 120, 35 and 20 give lengths 3, 2 and 2, so the red
                    // spans cover [2,5), [13,15) and [19,21). The constants 10 and 14 add the
                    // eight and then four fixed characters that follow the first and second
                    // counts.
                    style.setSpan(new ForegroundColorSpan(Color.RED),10+allNumberLength,10+allNumberLength+numberLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.RED),14+allNumberLength+numberLength,14+allNumberLength+numberLength+vnumberLength,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    numberText.setText(style);

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // A page shorter than the requested pageSize of 10 marks the end; for example,
                    // 7 rows stops further load-more until resetNoMoreData is called.
                    if(response.getFansInfos().size()<10){
                        refreshLayout.setNoMoreData(true);
                    }
                }else{
                    showToast("数据获取错误："+response.getMsg());
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Undoes the increment made by the load-more listener so the next attempt asks
                    // for the same page; for example, a failed page 3 sets page back to 2. Refresh
                    // loads already sit at 0.
                    if(!refresh && page > 0){
                        page--;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int status) {
                // Network and parse errors are logged; the user sees no message.
                Log.e("CommandFans", "onError: ",e);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if(!refresh && page > 0){
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_income);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        monthTab = findViewById(R.id.tv_order_month);
        monthTab.setOnClickListener(new OrderTabClickListener());
        registTab = findViewById(R.id.tv_order_regist);
        registTab.setOnClickListener(new OrderTabClickListener());
        todayTab = findViewById(R.id.tv_order_today);
        todayTab.setOnClickListener(new OrderTabClickListener());
        moreTab = findViewById(R.id.tv_order_more);
        moreTab.setOnClickListener(new OrderTabClickListener());

        // The current sort tab is shown disabled, which also keeps it from receiving clicks, so
        // tapping it again never reloads. Month starts selected to match the default orderBy.
        previousTab = selectedTab = monthTab;
        monthTab.setEnabled(false);
        registTab.setEnabled(true);
        todayTab.setEnabled(true);
        moreTab.setEnabled(true);

        numberText = findViewById(R.id.tv_number);

        screenButton = findViewById(R.id.iv_screen);
        screenButton.setOnClickListener(this);

        screenText = findViewById(R.id.tv_screen);
        screenText.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_leader_income_list);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10,1));
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is off, so full reloads come from onCreate and the sort tabs. Load-more
        // stays on even when the list does not fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        // load the next page
        refreshLayout.setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) rLayout ->{
            // After the first page (0) this requests page 1, which is appended to the current
            // rows.
            page++;
            loadFans(false);
        });
        // reload from the first page
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) rLayout -> {
            // Resets the no-more-data flag and page and empties the list before the request, so
            // the rows are blank until it returns.
            refreshLayout.resetNoMoreData();
            page = 0;
            adapter.clearItems();
            loadFans(true);
        });

        fansList = new ArrayList<>();
        adapter = new LeaderIncomeRecyclerAdpter(this, fansList, R.layout.item_leader_income);
        adapter.setListener(new LeaderIncomeRecyclerAdpter.OnLeaderClickListener() {
            @Override
            public void onItemClick(String itemId) {

            }

            @Override
            public void onInviteClick(String itemId) {

            }
        });
        recyclerView.setAdapter(adapter);

        // Initial load: page 0, sorted by month, since orderBy is still null.
        loadFans(true);
    }

    /**
     * Moves the disabled state from the previous tab to the clicked one and reloads from page 0
     * with that tab's sort key. A view with no case here, such as moreTab, leaves selectedTab
     * unchanged and triggers no reload.
     */
    class OrderTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            previousTab.setEnabled(true);
            switch (v.getId()) {
                case R.id.tv_order_month: {
                    selectedTab = monthTab;
                    orderBy = "month";
                    // Reset before loadFans(true) because the URL is built from page at call time;
                    // the success handler resets it again.
                    page = 0;
                    loadFans(true);
                    break;
                }
                case R.id.tv_order_regist: {
                    selectedTab = registTab;
                    orderBy = "regist";
                    page = 0;
                    loadFans(true);
                    break;
                }
                case R.id.tv_order_today: {
                    selectedTab = todayTab;
                    orderBy = "day";
                    page = 0;
                    loadFans(true);
                    break;
                }
            }
            previousTab.setEnabled(true);
            selectedTab.setEnabled(false);
            previousTab = selectedTab;
        }
    }
}
