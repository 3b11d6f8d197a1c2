/*
 * Lets the user request a cash withdrawal. onCreate binds the views and fills the bound-account
 * fields, and clicks are then routed through onClick. The withdraw button runs submitWithdrawal,
 * which validates the typed amount against balance and sends it as a JSON PUT. A successful
 * response sets the static needsRefresh flag on SignInMakeMoneyActivity and closes this screen.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.MarkerInterface;

import app.dto.BaseResponse;
import app.request.AmountTypeRequest;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * @description:
 * 现金提现界面
 */
public class CashWithdrawalActivity extends BaseActivity implements View.OnClickListener, MarkerInterface {
    public ImageView backButton;
    private TextView alipayUpdateView;
    private TextView withdrawerView;
    private TextView alipayAccountView;
    private TextView allMoneyView;
    public ImageView clearButton;
    private TextView withdrawButton;
    private EditText moneyInput;

    /**
     * Sets the upper bound for a withdrawal and is the value the "all money" shortcut copies into
     * the input. It starts at zero.
     */
    public BigDecimal balance = BigDecimal.ZERO;//可提现余额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        alipayUpdateView = (TextView) findViewById(R.id.tv_alipay_account_update);
        alipayUpdateView.setOnClickListener(this);

        withdrawerView = (TextView) findViewById(R.id.tv_withdrawer);
        alipayAccountView = (TextView) findViewById(R.id.tv_alipay_account);

        allMoneyView = (TextView) findViewById(R.id.tv_all_money);
        allMoneyView.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        moneyInput = (EditText) findViewById(R.id.et_input_money);

        withdrawButton = (TextView) findViewById(R.id.tv_cash_withdrawal);
        withdrawButton.setOnClickListener(this);


        // Hands the account and withdrawer views to UpdateAlipayAccountActivity.fillBoundAccount.
        // The update click below reads the withdrawer text to decide whether an account is already
        // bound.
        UpdateAlipayAccountActivity.fillBoundAccount(alipayAccountView, withdrawerView, this);
    }

    @Override
    public void onClick(View view) {    //实现OnClickListener接口的方法
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_alipay_account_update:
                // An empty withdrawer name means no account is bound, so the binding screen opens;
                // otherwise a toast says the bound account cannot be changed.
                if (TextUtils.isEmpty(withdrawerView.getText().toString()))
                    startActivity(new Intent(this, UpdateAlipayAccountActivity.class));
                else
                    showToast("支付宝账号绑定后无法修改，请联系客服工作人员。");
                break;
            case R.id.tv_all_money:
                // Copies balance as text; for example, a balance of 12.50 puts "12.50" in the
                // input.
                moneyInput.setText(balance.toString());
                break;
            case R.id.iv_clear:
                moneyInput.setText("");
                break;
            case R.id.tv_cash_withdrawal: {
                submitWithdrawal();
                break;
            }
        }
    }

    private void submitWithdrawal() {
        String amountString = moneyInput.getText().toString().trim();
        if (amountString.length() == 0) {
            showToast("请输入提现金额");
        } else if (!Pattern.matches("^\\d+(\\.\\d+)?$", amountString)) {
            showToast("您输入的金额不正确");
            moneyInput.setText("");
        } else {
            // Parsing goes through double, so "3.50" becomes 3.5.
            BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(amountString));
            // Accepts amounts from 0.1 up to balance inclusive. With a balance of 5, inputs "0.05"
            // and "5.01" are rejected, while "0.1" and "5" go through.
            if (amount.compareTo(new BigDecimal("0.1")) < 0 || amount.compareTo(balance) > 0) {
                showToast("提现金额最小为0.1且不能超过超过最大可提现金额" + balance);
            } else {
                AmountTypeRequest request = new AmountTypeRequest();
                request.setAmount(amount);
                RequestBuilder boundAccountBuilder = RequestFactory.newPutBuilder();
                boundAccountBuilder.url("https://gate.example/services/qhuser/api/refound-request");
                // The PUT builder is cast to PostRequest to attach the JSON body, which relies on
                // newPutBuilder returning a PostRequest.
                PostRequest postRequest = (PostRequest) boundAccountBuilder;
                postRequest.content(JsonEncoder.toJson(request));
                postRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onSuccess(BaseResponse response, int id) {
                        // Status is compared as the string "200". Any other value shows the server
                        // message and leaves the screen open so the user can try again.
                        if ("200".equals(response.getStatus())) {
                            showToast("提现申请成功");
                            SignInMakeMoneyActivity.needsRefresh = true;
                            finish();
                        } else {
                            showToast("提现申请失败:" + response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id, int errorId) {
                        Log.w("CashWithdrawalActivity", "onError: 提现请求发生错误");
                        // Network or parse failures keep the screen open and show a generic toast.
                        showToast("提现请求发生错误");
                    }
                });

            }
        }
    }


}
