/*
 * Lists the signed-in user's messages in a RecyclerView with pull-to-refresh and load-more paging
 * over HTTP. The page field is shared by the listeners and the callbacks: load-more advances it,
 * refresh resets it to 1 and clears the adapter, and a failed request steps it back. Each response
 * appends to the adapter, and a page shorter than 20 marks the list as ended. Without a user id,
 * LoginActivity is opened instead of sending a request.
 */
package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.MessageAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.dto.MessageListResponse;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MessageActivity extends Activity
{
    private RecyclerView recyclerView;
    public MessageAdapter adapter;
    private LinearLayout noDataLayout;
    private ImageView backButton;
    private TextView titleText;
    private OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new com.lantalio.qinghu.toolslibary.http.ServerRedirectInterceptor()).build();
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent in the query string; the error path never lowers it below 1.
     */
    private long page = 1L;

    /**
     * 初始化控件
     */
    private void initViews(Activity activity)
    {
        recyclerView = activity.findViewById(R.id.rv);
        // The adapter is attached before the first load so appendMessages always has a target.
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataLayout = activity.findViewById(R.id.ll_no_data);

        refreshLayout = activity.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // Incremented before the request; onError undoes it on failure, so the next
                // load-more asks for the same page again.
                page++;
                loadMessages("", false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Going back to page 1 and clearing first makes the reload replace the list;
                // resetNoMoreData turns load-more back on after an earlier short page switched it
                // off.
                page = 1L;
                refreshLayout.resetNoMoreData();
                adapter.clearMessages();
                loadMessages("", false);
            }
        });

        backButton = activity.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText("我的消息");
        titleText.setVisibility(View.VISIBLE);
        // First load of page 1, sent only after the views and listeners exist.
        loadMessages("", false);
    }

    public void loadMessages(String type, final boolean replace)
    {
        // A null or empty user id counts as signed out: login is started and no request is sent.
        if(TextUtils.isEmpty(AppApplication.getInstance().getUserId()))
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        else
        {
            // replace true maps to type=1 and false to type=0; pageSize 20 must match the size
            // check in onSuccess.
            String url = "https://gate.api.example/services/qhuser/api/get-user-messages?page=" + page + "&pageSize=20&type=" + (replace ? 1 : 0);
            RequestBuilder requestBuilder = RequestFactory.newRequest();
            requestBuilder.url(url);
            requestBuilder.build().execute(new JsonCallback<MessageListResponse>(new ResponseParser()) {

                @Override
                public void onSuccess(MessageListResponse response, int index) {
                    // An empty page leaves the adapter untouched but still ends the loading
                    // indicators below.
                    if (response.getMessages().size() > 0) {
                        adapter.appendMessages(response.getMessages());
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishLoadMore();
                    // Only the first load and a refresh request page 1, so only then is there a
                    // refresh to finish.
                    if (page == 1)
                        refreshLayout.finishRefresh();
                    // Example: 20 messages means more may follow; 13 means this was the last page,
                    // so load-more stays off until a refresh resets it.
                    if (response.getMessages().size() < 20) {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int i, int index) {
                    Log.w("消息", "网络出错:" + e.getMessage());
                    // The no-data view is shown on any failure, even when earlier pages are
                    // already listed.
                    noDataLayout.setVisibility(View.VISIBLE);
                    // Example: load-more moved page from 2 to 3, the request failed, so page
                    // returns to 2; a failed page 1 stays at 1.
                    if (page > 1)
                        page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews(this);
    }

}
