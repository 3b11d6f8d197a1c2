/*
 * Collects a bank card number, name and phone number, then saves them in two server steps.
 * checkBankCard strips spaces, validates the fields locally, and posts the card number to
 * bankCardCheck. Only a status of "0" leads to addBankCard, which posts all three values to
 * bankCardAdd and closes the screen on status "0". addBankCard reads the edit texts again instead
 * of receiving the checked values, so it sends whatever they hold when the check returns.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.util.JsonUtil;

import app.request.CardRequest;
import app.request.UserProfileRequest;
import app.dto.BaseResponse2;

import okhttp3.Call;

public class EditBankActivity extends BaseActivity {
    private Toolbar toolbar;

    private TextView toolbarTitleTextView;

    public EditText nameEditText;
    public EditText cardNumEditText;
    public EditText phoneEditText;
    private TextView walletCashTextView;


    private void checkBankCard() {
        // replace removes every space, including inner ones, so "6222 0000 1111" becomes
        // "622200001111". The trim after it then only strips other leading or trailing whitespace,
        // such as tabs.
        String cardNum = cardNumEditText.getText().toString().replace(" ", "").trim();
        String name = nameEditText.getText().toString().replace(" ", "").trim();
        String phone = phoneEditText.getText().toString().replace(" ", "").trim();

        String message = "";

        // Only the first failing check sets message. The phone must be exactly 11 characters once
        // spaces are removed, with no digit check. For example, "138 0000 0000" passes and a
        // 10-digit number fails.
        if (cardNum.isEmpty()) {
            message = "请设置银行卡号";
        } else if (name.isEmpty()) {
            message = "请设置姓名";
        } else if (phone.length()!=11) {
            message = "请设置手机号";
        }
        else  {
            showLoading();

            CardRequest request = new CardRequest();
            request.setUserid(AppApplication.getInstance().getUserId());
            request.setCardnum(cardNum);

            RequestBuilder requestBuilder = RequestFactory.postJson();
            requestBuilder.url("https://api.example/services/appXmt/bankCardCheck");
            ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
            paramsRequest.content(JsonUtil.toJson(request));
            paramsRequest
                    .build().execute(new JsonCallback<BaseResponse2>(
                            new ResponseParser()
                    ) {
                        // Status "0" moves on to saving the card. Otherwise the server message is
                        // shown and the screen stays open for correction.
                        @Override
                        public void onResponse(BaseResponse2 baseResponse, int i) {
                            hideLoading();
                            try {
                                String sStatus = baseResponse.getStatus();
                                if (sStatus.equals("0")) {
                                    addBankCard();
                                } else {
                                    showToast(baseResponse.getMsg());
                                }
                            } catch (Exception ex) {
                                showToast(baseResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i, int i1) {
                            hideLoading();
                            showToast("保存失败");
                        }
                    });

            // Returning here skips the toast below, which runs only for the validation messages.
            return;
        }
        showToast(message);
    }

    /**
     * Looks up the views and makes a click on the wallet-cash text start the save.
     */
    private void initViews() {
        toolbarTitleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        nameEditText = (EditText) findViewById(R.id.tv_yhk_name);
        cardNumEditText = (EditText) findViewById(R.id.tv_yhk_num);
        phoneEditText =(EditText) findViewById(R.id.tv_phone_number) ;


        walletCashTextView = (TextView) findViewById(R.id.tv_wallet_cash);
        walletCashTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBankCard();
            }
        });

        toolbarTitleTextView.setText("银行卡");


        toolbar = (Toolbar) findViewById(R.id.toolbarBusiness);
    }


    /**
     * Posts the user id, card number, name and mobile number to bankCardAdd. In this class it is
     * called only after bankCardCheck returns "0", so the local checks are not repeated here.
     */
    public void addBankCard() {
        String cardNum = cardNumEditText.getText().toString().replace(" ", "").trim();
        String name = nameEditText.getText().toString().replace(" ", "").trim();
        String phone = phoneEditText.getText().toString().replace(" ", "").trim();

        showLoading();

        UserProfileRequest request = new UserProfileRequest();
        request.setUserid(AppApplication.getInstance().getUserId());
        request.setCardnum(cardNum);
        request.setUname(name);
        request.setMobile(phone);

        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/bankCardAdd");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(request));
        paramsRequest
                .build().execute(new JsonCallback<BaseResponse2>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(BaseResponse2 baseResponse, int i) {
                        hideLoading();

                        // Status "0" shows the server message and closes the screen. Any other
                        // status leaves it open with no message, and a thrown exception shows a
                        // save-failed toast and closes it.
                        try {
                            String sStatus = baseResponse.getStatus();
                            //如果提交返回0成功，则直接退出
                            if (sStatus.equals("0")) {
                                showToast(baseResponse.getMsg());
                                finish();
                            }
                        } catch (Exception ex) {
                            showToast("保存失败");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {
                        hideLoading();
                        showToast("保存失败");
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_bank);
        initViews();

    }

    /**
     * Routes a click on the wallet-cash view to checkBankCard and ignores any other view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wallet_cash:
                checkBankCard();
                break;

            default:
                break;
        }
    }
}
