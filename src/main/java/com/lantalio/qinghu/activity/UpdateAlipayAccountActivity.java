/*
 * Lets a logged-in user bind or change the Alipay account used for payouts. It prefills the bound
 * account in masked form, sends an SMS code to the user's phone, and posts the new account, real
 * name and code. A send-code tap starts a 60-second countdown on the button before requesting the
 * code. fillBoundAccount is static so the withdrawal screen can reuse it and also receive the
 * withdrawable balance.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.ResendCountDownTimer;

import app.request.WithdrawRequest;
import app.dto.AlipayAccountInfo;
import app.dto.BaseResponse;

import java.util.regex.Pattern;

import okhttp3.Call;

public class UpdateAlipayAccountActivity extends BaseActivity
        implements View.OnClickListener {

    public TextView                    tvSendCode;
    public TextView                    tvSave;
    public ImageView                   ivBack;
    private EditText                   etAccount, etName, etCode;
    /**
     * Built on the first send-code tap and reused on later taps.
     */
    private ResendCountDownTimer countDownTimer;

    /**
     * 修改绑定的支付宝账号
     */
    private void submitBind() {

        // 检查条件是否满足
        String alipayAccount = etAccount.getText().toString();
        String validCode = etCode.getText().toString();
        String realName = etName.getText().toString();
        String emsg = "";
        // Checks run in order and only the first failure is shown. An empty account fails first.
        // Next the account, untrimmed, must be an 11-digit number starting with 1 and a second
        // digit from 2 to 9, or a word@word form followed by one or two more segments. Then the
        // code must be exactly four characters after trimming, and the name at least two.
        if (alipayAccount == null || alipayAccount.trim().length() == 0) {
            emsg = "请输入正确的支付宝账号";
        }
        else if (!Pattern.matches("(1[2-9]\\d{9})|(\\w+@\\w+(.\\w+){1,2})", alipayAccount)) {
            emsg = "支付宝账号不正确，请参考下方说明";
        }
        else if (validCode == null || validCode.trim().length() != 4) {
            emsg = "请输入正确的验证码";
        }
        else if (realName == null || realName.trim().length() < 2) {
            emsg = "请至少输入两个字的真实姓名";
        }

        if (!emsg.isEmpty()) {
            showToast(emsg);
            return;
        }

        // 创建HTTP请求构造器
        WithdrawRequest dto = new WithdrawRequest();
        // The body carries the account, name and code as typed, without trimming.
        dto.setAlipayAccount(alipayAccount);
        dto.setRealName(realName);
        dto.setValidCode(validCode);
        RequestBuilder builder = RequestFactory.postString();
        builder.url("https://gate.videoshop.example/services/qhuser/api/bind-pay-save");
        PostRequest postRequest = (PostRequest) builder;
        postRequest.content(JsonEncoder.toJson(dto));

        postRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {

            @Override
            public void onResponse(BaseResponse response, int id) {
                // On success the screen closes; a non-200 reply keeps the form open and shows the
                // server's message.
                if ("200".equals(response.getStatus())) {
                    showToast("绑定成功");
                    finish();
                } else {
                    showToast("绑定失败:"+response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int arf3) {
                showToast("绑定失败，请检查网络");
            }
        });

    }

    /**
     * 发送绑定验证码
     */
    private void sendCode() {
        // 检查条件是否满足
        String phoneNo = AppApplication.getInstance().getUsername();
        // The stored username serves as the phone number for the SMS request; an empty one means
        // the user is not logged in.
        if (phoneNo == null || phoneNo.length() == 0) {
            showToast("您尚未登录，请登录后再执行绑定");
            // 返回登录页面
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            return;
        }

        // 创建HTTP请求构造器
        RequestBuilder builder = RequestFactory.post();
        // The phone number travels in the query string and the POST has no body.
        builder.url("https://gate.videoshop.example/services/qhauth/api/account/sms/bindAlipayCode" + "?phone=" + phoneNo);

        // 执行请求
        builder.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {

            @Override
            public void onResponse(BaseResponse response, int id) {
                if ("200".equals(response.getStatus())) {
                    showToast("验证码发送成功");
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int arf3) {
                showToast("验证码发送失败，请检查网络");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                // The countdown spans 60 seconds in 1-second ticks on the send-code label; start
                // is called on each tap, then the code is requested.
                if (countDownTimer==null){
                    countDownTimer = new ResendCountDownTimer(60000,1000,tvSendCode,UpdateAlipayAccountActivity.this);
                }
                countDownTimer.start();
                sendCode();
                break;
            case R.id.tv_alipay_account_save:
                submitBind();
                break;
        }
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_alipay);
        ivBack      = findViewById(R.id.iv_back);
        ivBack      .setOnClickListener(this);
        tvSendCode  = findViewById(R.id.tv_send_code);
        tvSendCode  .setOnClickListener(this);
        etName      = findViewById(R.id.et_alipay_name);
        etAccount   = findViewById(R.id.et_alipay_account);
        etCode      = findViewById(R.id.et_verification_Code);
        tvSave      = findViewById(R.id.tv_alipay_account_save);
        tvSave      .setOnClickListener(this);

        // Passing a null page means no balance is set; only the withdrawal page needs it.
        fillBoundAccount(etAccount, etName, null);
	}

    /**
     * 获取已经绑定的支付宝账号，并填充到相关输入框
     */
    static public void fillBoundAccount(final View edAccount, final View edName,
                                         final CashWithdrawalActivity pageThis) {
        // 创建HTTP请求构造器
        RequestBuilder builder = RequestFactory.get();
        // Fetches the bound account and real name and writes them into the two given views, each
        // of which may be an EditText or a plain TextView. Nothing is written when the server has
        // no account on record. Errors are only logged.
        builder.url("https://gate.videoshop.example/services/qhuser/api/bind-pay-get");

        // 执行请求
        builder.build().execute(new JsonCallback<AlipayAccountInfo>(new ResponseParser()) {

            @Override
            public void onResponse(AlipayAccountInfo response, int id) {
                if (response.getAlipayAccount() != null && response.getAlipayAccount().trim().length() > 0) {
                    String account = response.getAlipayAccount();
                    int p = account.lastIndexOf('.');
                    if (p == -1) p = account.length() - 4;
                    account = account.substring(0, 3) + "********" + account.substring(p);

                    // EditText is tested first, though both branches make the same setText call.
                    if      (edAccount instanceof EditText)     ((EditText)edAccount).setText(account);
                    else if (edAccount instanceof TextView)     ((TextView)edAccount).setText(account);
                    if      (edName instanceof EditText)        ((EditText)edName).setText(response.getRealName());
                    else if (edName instanceof TextView)        ((TextView)edName).setText(response.getRealName());
                    // Only the withdrawal page passes itself, and it then receives the
                    // withdrawable amount as its balance.
                    if      (pageThis != null)                  pageThis.balance = response.getCanDraw();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int arf3) {
                Log.w("CashWithdrawalActivity", "onError: 无法获取绑定信息");
            }
        });

    }

}
