/*
 * Runs a withdrawal screen. On create it builds the views and posts the user id to userJfJe, which
 * fills the score label and the amount hint and stores the integer part of the returned amount as
 * the withdrawal ceiling. Pressing confirm with the bank-card row ticked first posts to
 * bankCardGet. A status of "0" there leads to withdraw, which checks the typed amount against the
 * ceiling and posts it to bankTX; any other status opens EditBankActivity. All requests are
 * asynchronous. The score callback is the only writer of maxWithdrawAmount, so withdraw refuses
 * every attempt until that request has succeeded.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.util.JsonUtil;

import app.request.LbUserRequest;
import app.request.RegisterRequest;
import app.data.model.request.UserScoreRequest;
import app.dto.BaseResponse2;
import app.dto.ParaResponse;
import app.dto.BankInfoParam;

import okhttp3.Call;

public class CrashYhkActivity extends BaseActivity {



    private TextView toolbarTitleTextView;

    /**
     * Shows the jf string from the userJfJe response exactly as received.
     */
    public TextView scoreTextView;
    /**
     * Holds the typed withdrawal amount; its hint is replaced with the ceiling once the score
     * request returns.
     */
    public TextView moneyEditText;
    private RelativeLayout bankCardButton;
    private RelativeLayout alipayButton;
    private RelativeLayout wechatButton;
    /**
     * The visibility of this tick is the only record of whether the bank-card account is chosen,
     * and confirm reads it directly instead of a separate flag.
     */
    public ImageView bankCardSelectImageView;
    /**
     * Hidden in initViews and not shown again by this class, because the rows for these two marks
     * only show a toast.
     */
    private ImageView alipaySelectImageView;
    private ImageView wechatSelectImageView;
    private TextView confirmTextView;


    /**
     * Set from the parsed jf value in the score callback.
     */
    public int score ;

    /**
     * Withdrawal ceiling in whole units. It stays 0 until the score request returns, and withdraw
     * treats 0 as having nothing to withdraw.
     */
    public int maxWithdrawAmount = 0;

    /**
     * Posts the user id as JSON to userJfJe. The response fills score, maxWithdrawAmount, the
     * score label and the amount hint.
     */
    private void loadUserScore() {
        UserScoreRequest score = new UserScoreRequest();
        score.setUserid(AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/userJfJe");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(score));
        paramsRequest
                .build().execute(new JsonCallback<ParaResponse>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(ParaResponse userRequestScoreResponse, int i) {
                        CrashYhkActivity.this.score= Integer.parseInt(userRequestScoreResponse.getPara().getJf());
                        String jes = userRequestScoreResponse.getPara().getJe();
                        // Keeps only the text before the first dot so that parseInt accepts it.
                        // For example, "120.50" gives "120" and a ceiling of 120. "80" has no dot,
                        // so dotIndex becomes its length and the whole string is kept.
                        int dotIndex = jes.indexOf('.');
                        dotIndex = dotIndex < 0 ? jes.length() : dotIndex;
                        String je = jes.substring(0, dotIndex);
                        maxWithdrawAmount = Integer.parseInt(je);
                        scoreTextView.setText(userRequestScoreResponse.getPara().getJf());
                        // The hint uses the truncated value, so it matches the ceiling that
                        // withdraw enforces.
                        SpannableString ss=new SpannableString("最大可提取"+je+"元");
                        moneyEditText.setHint(ss);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {

                    }
                });
    }

    /**
     * Looks up the views and wires the clicks. The bank-card row starts selected, so confirm works
     * without a tap first.
     */
    private void initViews() {
        toolbarTitleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitleTextView.setText("提现");

        scoreTextView = findViewById(R.id.scordTextView);
        moneyEditText= findViewById(R.id.moneyEditText);
        bankCardButton= findViewById(R.id.bankCardButton);
        alipayButton= findViewById(R.id.alipayButton);
        wechatButton= findViewById(R.id.wechatButton);
        bankCardSelectImageView= findViewById(R.id.bankCardSelectImageView);
        alipaySelectImageView= findViewById(R.id.alipaySelectImageView);
        wechatSelectImageView= findViewById(R.id.wechatSelectImageView);

        confirmTextView= findViewById(R.id.confirmTextView);

        bankCardSelectImageView.setVisibility(View.VISIBLE);
        alipaySelectImageView.setVisibility(View.INVISIBLE);
        wechatSelectImageView.setVisibility(View.INVISIBLE);

        bankCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the bank-card row toggles its tick. A second tap deselects it, and
                // confirm then asks the user to choose an account.
                if(bankCardSelectImageView.getVisibility()!=View.VISIBLE){
                    bankCardSelectImageView.setVisibility(View.VISIBLE);
                }
                else
                    bankCardSelectImageView.setVisibility(View.INVISIBLE);
            }
        });
        alipayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These rows only show a "not yet available" toast and never change the selection.
                showToast("该功能暂未开放，请后续关注！");
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("该功能暂未开放，请后续关注！");
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Confirm checks on the server that a bank card is on file before withdrawing,
               // rather than calling withdraw directly.
               if(bankCardSelectImageView.getVisibility()==View.VISIBLE){
                   queryBankCard();

               }
               else{
                   showToast("请选择提现帐户！");
               }
            }
        });
    }

    /**
     * Validates the typed amount and posts it to bankTX. In this class it is called only after
     * bankCardGet returns status "0".
     */
    public void withdraw() {
        if(maxWithdrawAmount==0){
            showToast("没有可提取的金额！");
            return;
        }
        String strMoney = moneyEditText.getText().toString();
        int money = 0;

        // Empty or non-numeric text leaves money at 0, so the next check reports it as missing.
        // For example, "12.5" fails parseInt and is rejected the same way.
        try {
            if (strMoney != null && !strMoney.isEmpty()) {
                money = Integer.parseInt(strMoney);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (money <= 0) {
            showToast("请输入需提取的金额");
            return;
        }

        // With a ceiling of 120, an amount of 120 passes and 121 is refused with the ceiling in
        // the message.
        if (money > maxWithdrawAmount) {
            showToast("超出可提取的金额，最大可提取" + maxWithdrawAmount +"元");
            return;
        }

        showLoading();
        LbUserRequest request = new LbUserRequest();
        request.setUserid(AppApplication.getInstance().getUserId());

        // The amount is sent in the request's Lbid field as a decimal string.
        request.setLbid(Integer.toString(money));
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/bankTX");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(request));
        paramsRequest
                .build().execute(new JsonCallback<BaseResponse2>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(BaseResponse2 baseResponse, int i) {
                        // Clears the indicator from the showLoading call above before anything
                        // else, whatever the outcome.
                        hideLoading();
                        String sStatus = "";
                        try{
                        // The server message is shown first. Status "0" closes the screen; any
                        // other status keeps it open so the amount can be changed.
                        showToast(baseResponse.getMsg());
                            sStatus = baseResponse.getStatus();
                            //如果提交返回0成功，则直接退出
                            if(sStatus.equals("0")){
                                finish();
                            }
                        }
                        catch(Exception ex){

                            // Reached when the response or its status is null or otherwise throws,
                            // and the screen is closed anyway.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {
                        hideLoading();
                        showToast("提现失败");
                    }
                });
    }
    /**
     * Asks bankCardGet whether a card is on file, sending a newly built RegisterRequest serialized
     * as JSON.
     */
    public void queryBankCard() {
        showLoading();

        RegisterRequest ru = new RegisterRequest();
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/bankCardGet");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(ru));
        paramsRequest
                .build().execute(new JsonCallback<BankInfoParam>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(BankInfoParam ye, int i) {
                        hideLoading();
                        String sStatus ="";
                        try{
                            sStatus = ye.getStatus();
                            // Status "0" goes straight on to withdraw. Otherwise this screen stays
                            // under EditBankActivity, so after a card is saved the user can return
                            // and confirm again.
                            if(sStatus.equals("0")){
                                withdraw();
                            }
                            else{
                                showToast("您还未设置银行卡信息，请先设置银行卡信息！");
                                startActivity(new Intent(CrashYhkActivity.this, EditBankActivity.class));
                            }
                        }
                        catch(Exception ex){
                            finish();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {
                        // On failure only the loading indicator is cleared and no message is
                        // shown.
                        hideLoading();


                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView because it looks views up in this layout, and
        // before loadUserScore because that callback writes into those views.
        setContentView(R.layout.activity_crash_yhk);
        initViews();
        loadUserScore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
