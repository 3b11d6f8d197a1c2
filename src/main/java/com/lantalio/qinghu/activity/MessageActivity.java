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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.e.i_2;
import com.scwang.smartrefresh.layout.k.b;
import com.scwang.smartrefresh.layout.k.d_2;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.MessageAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.dto.MessageListResponse;

import k.e_2;
import k.z;

/**
 * Paged list of the user's messages with pull-to-refresh and load-more; page starts at 1 and grows
 * by one per load-more.
 */
public class MessageActivity extends Activity
{
    private RecyclerView recyclerView;
    public MessageAdapter adapter;
    private LinearLayout noDataLayout;
    private ImageView backButton;
    private TextView titleText;
    private z httpClient = new z.a().a();
    private SmartRefreshLayout refreshLayout;
    private long page = 1L;

    /**
     * 初始化控件
     */
    private void initViews(Activity activity)
    {
        recyclerView = activity.findViewById(R.id.rv);
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataLayout = activity.findViewById(R.id.ll_no_data);

        refreshLayout = activity.findViewById(R.id.refresh_layout);
        refreshLayout.g(true);
        refreshLayout.e(true);

        refreshLayout.a(new b()
        {
            @Override
            public void a(@NonNull i_2 refreshLayout)
            {
                // Page is advanced before the request, so it already names the page being fetched.
                page++;
                loadMessages("", false);
            }
        });
        refreshLayout.a(new d_2()
        {
            @Override
            public void b(@NonNull i_2 refreshLayout)
            {
                // Refresh resets to page 1 and clears the list, so the following load rebuilds it
                // from the start.
                page = 1L;
                refreshLayout.b();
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
        loadMessages("", false);
    }

    public void loadMessages(String type, final boolean replace)
    {
        // Without a user id no request is made; the login screen opens instead and the list stays
        // as it is.
        if(TextUtils.isEmpty(AppApplication.getInstance().getUserId()))
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        else
        {
            // Page size 20 here must match the end-of-data check below; replace picks type 1 or 0
            // in the query.
            String url = "https://gate.api.example/services/qhuser/api/get-user-messages?page=" + page + "&pageSize=20&type=" + (replace ? 1 : 0);
            RequestBuilder requestBuilder = RequestFactory.newRequest();
            requestBuilder.url(url);
            requestBuilder.build().execute(new JsonCallback<MessageListResponse>(new ResponseParser()) {

                @Override
                public void onSuccess(MessageListResponse response, int index) {
                    // An empty page adds nothing, but the loading states are still closed below.
                    if (response.getMessages().size() > 0) {
                        adapter.addMessages(response.getMessages());
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.a();
                    if (page == 1)
                        refreshLayout.c();
                    // Fewer than 20 items means this was the last page, so further load-more is
                    // switched off.
                    if (response.getMessages().size() < 20) {
                        refreshLayout.h(true);
                    }
                }

                @Override
                public void onError(e_2 call, Exception e, int i, int index) {
                    Log.w("消息", "网络出错:" + e.getMessage());
                    noDataLayout.setVisibility(View.VISIBLE);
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
