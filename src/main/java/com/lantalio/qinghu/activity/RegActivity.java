/*
 * Phone-verification screen. The code button validates the number, posts it as JSON to the
 * phone-code service and starts a 60-second countdown during which canSendCode blocks resending.
 * The login button checks that phone, code and password are filled, then calls login, which only
 * shows the loading indicator. On startup an already logged-in user is sent to MainActivity.
 * Otherwise the phone field is prefilled with the stored user id.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.dto.BaseResponse2;

import app.data.bean.request.PhoneCodeBean;

import okhttp3.Call;

/**
 * 登录、注册
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {

    private TextView loginButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    public TextView codeButton;
    /**
     * Cleared when a code request is sent and set back only by the countdown's onFinish.
     */
    public boolean canSendCode = true;
    private TextView loginHint;

    private void login(String phone, String code, String password) {
        showLoading();
    }

    private void requestCode() {

        if (!canSendCode) {
            showToast("获取验证码间隔时间太短，请稍候再试！");
            return;
        }

        String phone = phoneInput.getText().toString();
        // The number must be exactly 11 characters. Its digits are not checked.
        if (phone.isEmpty() || phone.length() != 11) {
            showToast("请输入正确的手机号！");
            return;
        }




        showLoading();
        PhoneCodeBean phoneCodeBean = new PhoneCodeBean();
        phoneCodeBean.setMobile(phone);

        RequestBuilder builder = RequestFactory.post();
        builder.url("https://gate.platform.example/services/media/user/phoneCode");
        PostRequest request = (PostRequest) builder;
        request.body(JsonEncoder.encode(phoneCodeBean));
        // The response is parsed as a BaseResponse2. Success is a status equal to the string
        // "200", otherwise the server's message is shown. A null body or a network error shows a
        // generic failure toast.
        request.build().enqueue(new JsonCallback<BaseResponse2>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id, int sourceId) {
                hideLoading();
                showToast("获取验证码校验失败，请重试！");
            }

            @Override
            public void onResponse(BaseResponse2 paras, int id) {
                hideLoading();
                if (paras == null) {
                    showToast("请求失败");
                    return;
                }

                if (paras.getStatus().equals("200")) {
                    showToast("验证码已发送");
                } else {
                    showToast(paras.getMsg());
                }
            }
        });

        // The countdown starts as soon as the request is queued, whatever its outcome, so a failed
        // request also blocks resending for 60 seconds.
        countDownTimer.start();
        canSendCode = false;
    }

    /**
     * Counts down 60 seconds, ticking every second. Each tick shows whole seconds left, so 59500
     * ms left displays "59S".
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setText((int) (millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            canSendCode = true;
            codeButton.setText("获取验证码");
        }
    };


    private void bindViews() {
        loginHint = findViewById(R.id.loginxx);
        phoneInput = (EditText) findViewById(R.id.name);
        passwordInput = findViewById(R.id.password);
        codeInput = (EditText) findViewById(R.id.txt_phone_code);
        loginButton = (TextView) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        // A logged-in user gets MainActivity started on top of this screen. Otherwise the phone
        // field is prefilled from the stored user id.
        if (AppApplication.getInstance().isLoggedIn()) {
            startActivity(new Intent(RegActivity.this, MainActivity.class));
        } else {
            phoneInput.setText(AppApplication.getInstance().getUserId());
        }

        codeButton = findViewById(R.id.tv_Code);

        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_button) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            String password = passwordInput.getText().toString();

            if (phone.isEmpty()) {
                showToast("请输入手机号");
                return;
            }

            // A missing code and a missing password both show the same prompt.
            if (code.isEmpty() || password.isEmpty()) {
                showToast("请输入验证码");
                return;
            }

            login(phone, code, password);
        } else if (id == R.id.tv_Code) {
            requestCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        bindViews();

    }
}
