/*
 * Shows the current user's transaction records: on creation it sends an empty RegisterRequest as
 * JSON to the records service and fills a vertical RecyclerView with the returned para list. A
 * loading indicator is shown for the request and hidden in both callbacks.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.goods.OrderListAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.request.RegisterRequest;
import app.dto.OrderParam;

public class OrderListActivity extends BaseActivity {
    private TextView tvTitle;
    public RecyclerView rv;
    private Toolbar toolbarBusiness;
    /**
     * loadOrders is started before the toolbar listener is set; the reply arrives through a
     * callback later, so this order does not delay the back button.
     */
    private void initViews() {
        tvTitle =findViewById(R.id.tv_toolbar_title);

        rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Sets a fixed toolbar title.
        tvTitle.setText("流水记录");
        loadOrders();
        toolbarBusiness = findViewById(R.id.toolbarBusiness);
        toolbarBusiness.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_order_list);
        this.initViews();
    }

    /**
     * Each call sends a new request and, when it succeeds, replaces the adapter.
     */
    private void loadOrders(){
        showLoading();

        // The request object is encoded as JSON without any fields set before sending.
        RegisterRequest request = new RegisterRequest();
        RequestBuilder builder = RequestFactory.create();
        builder.setUrl("https://gate.service.example/services/appXmt/userLsjl");
        ((ParamsRequest) builder).setBody(JsonEncoder.encode(request));

        ((ParamsRequest) builder).build().execute(new JsonCallback<OrderParam>(new ResponseParser()) {
            @Override
            public void onSuccess(OrderParam response, int id) {
                hideLoading();
                try {
                    String status = response.getStatus();
                    // Only status "0" fills the list; any other status leaves it empty without a
                    // message.
                    if (status.equals("0")) {
                        rv.setAdapter(new OrderListAdapter(OrderListActivity.this, response.getPara()));
                    }
                }catch(Exception e) {
                    // Any exception while reading the reply, such as a null status, closes the
                    // screen.
                    finish();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception error, int id, int code) {
                // A failed request just stops the loading indicator; the list stays empty.
                hideLoading();
            }
        });
    }
}
