/*
 * Shows the user's wallet screen and fetches their points and the matching amount from the server.
 * onCreate inflates the layout, initViews binds the widgets and wires their click handlers, and
 * refreshScore then sends the request. The request body is JSON holding the user id from
 * AppApplication and is sent asynchronously. On success the callback writes straight into
 * scoreTextView and moneyTextView, so initViews must have run before the first load; failures
 * leave those views as the layout set them.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;

import okhttp3.Call;
import shared.app.model.request.UserIdRequest;
import app.dto.ParaResponse;

public class WalletActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView cashTextView;
    private TextView giveTextView;
    private RelativeLayout bankCardButton, alipayButton, wechatButton;
    private TextView titleTextView;
    /**
     * Public, unlike the other views, and filled only from the network callback in loadScore.
     */
    public TextView scoreTextView;
    public TextView moneyTextView;

    /**
     * 获取用户积分和对应金额
     */
    private void loadScore() {
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserid(AppApplication.getInstance().getUserId());
        // createParams is used as a builder and then cast to ParamsRequest to set the body, so
        // this relies on that factory returning a ParamsRequest; any other builder type would
        // throw ClassCastException on the cast.
        RequestBuilder requestBuilder = RequestFactory.createParams();
        requestBuilder.setUrl("https://api.example/services/appXmt/userJfJe");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.setBody(JsonEncoder.encode(userIdRequest));
        paramsRequest.build()
                .enqueue(new JsonCallback<ParaResponse>(new ResponseParser()) {
                    @Override
                    public void onError(Call call, Exception e, int id, int total) {
                    }

                    @Override
                    public void onSuccess(ParaResponse response, int id) {
                        scoreTextView.setText(response.getPara().getJf());
                        // The amount is wrapped in the pattern (约X元), for example a value of 12.5
                        // is shown as (约12.5元).
                        moneyTextView.setText("(约" + response.getPara().getJe() + "元)");
                    }
                });

    }

    /**
     * Thin wrapper over loadScore, called once from onCreate.
     */
    private void refreshScore() {
        loadScore();
    }

    private void initViews() {

        scoreTextView = findViewById(R.id.scoreTextView);
        moneyTextView = findViewById(R.id.moneyTextView);
        giveTextView = findViewById(R.id.giveTextView);
        cashTextView = findViewById(R.id.cashTextView);
        bankCardButton = findViewById(R.id.bankCardButton);
        alipayButton = findViewById(R.id.alipayButton);
        wechatButton = findViewById(R.id.wechatButton);
        titleTextView = findViewById(R.id.tv_toolbar_title);

        titleTextView.setText("我的钱包");
        toolbar = findViewById(R.id.toolbarBusiness);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        giveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both extras are passed as int 0; DoNateActivity decides what they mean.
                intent.putExtra("ye", 0);
                intent.putExtra("page", 0);
                intent.setClass(WalletActivity.this, DoNateActivity.class);
                startActivity(intent);
            }
        });
        cashTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only the ye extra is sent here, with no page extra.
                intent.putExtra("ye", 0);
                intent.setClass(WalletActivity.this, CrashYhkActivity.class);
                startActivity(intent);
            }
        });
        bankCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this, EditBankActivity.class));
            }
        });
        // Alipay and WeChat buttons only show a not-yet-available toast and start nothing.
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("该功能暂未开放，请后续关注！");
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("该功能暂未开放，请后续关注！");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById, and initViews must run
        // before refreshScore because the success callback writes into the views it binds.
        setContentView(R.layout.activity_wallet);
        initViews();
        refreshScore();
    }
}
