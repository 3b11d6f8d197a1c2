/*
 * Phone-and-SMS-code login screen. The code button calls requestCode: if the 60-second cooldown
 * has passed and the phone field holds exactly 11 characters, it posts the number as JSON, starts
 * the countdown, and keeps the returned link id when the server answers status "0". canSend is
 * shared between requestCode and the timer callbacks: the request clears it and the timer's
 * onFinish sets it again. The login button only checks that both fields are filled before calling
 * login, which shows the loading indicator.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;

import app.dto.CodeResponse;
import app.request.SmsCodeRequest;

import okhttp3.Call;

public class Login2Activity extends BaseActivity implements View.OnClickListener {

    private TextView title1;
    private TextView title2;

    private EditText nameInput;
    private EditText passwordInput;

    private TextView loginButton;

    public TextView codeButton;

    public String linkId;
    public boolean canSend = true;

    /**
     * Runs 60 seconds with one-second ticks. The code button shows the remaining whole seconds, so
     * 59400 ms left displays "59S", and its label is restored when the time runs out.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onFinish() {
            canSend = true;
            codeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long l) {
            int seconds = (int)(l/1000);
            codeButton.setText(seconds+"S");
        }
    };

    private void login(String name, String password) {
        showLoading();

    }

    private void requestCode(){
        if(!canSend){
            showToast("获取验证码间隔时间太短，请稍候再试！");
            return;
        }
        String phone = nameInput.getText().toString();
        // Only length is checked: any entry of exactly 11 characters passes, digits or not.
        if(!phone.isEmpty()&&phone.length()==11){
            showLoading();
            SmsCodeRequest request = new SmsCodeRequest();
            request.setMobile(phone);
            // Cleared before each request, so a failed or rejected request leaves it empty rather
            // than holding an earlier id.
            this.linkId = "";
            RequestBuilder builder = RequestFactory.postJson();
            builder.url("https://gate.shop.example/services/appXmt/codeGet");
            ((ParamsRequest)builder).setBody(JsonEncoder.encode(request));
            builder.build().enqueue(new JsonCallback<CodeResponse>(new ResponseParser()) {
                @Override
                public void onSuccess(CodeResponse response, int id) {
                    hideLoading();
                    // Success is status "0" on this endpoint. Any other status shows the server's
                    // message and leaves linkId empty.
                    if(response.getStatus().equals("0")){
                        linkId = response.getPara().getLinkid();
                    }else{
                        showToast(response.getMsg());
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id, int status) {
                    hideLoading();
                    showToast("获取验证码校验失败，请重试！");
                }
            });
            // The cooldown starts as soon as the request is queued, not when it answers, so even a
            // failed request locks the button for the full 60 seconds.
            countDownTimer.start();
            canSend = false;
        }else{
            showToast("请输入正确的手机号！");
        }
    }

    private void initViews() {
        title1 = findViewById(R.id.tittle1);
        title2 = findViewById(R.id.tittle2);
        nameInput = findViewById(R.id.name);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        SpannableStringBuilder style=new SpannableStringBuilder(title2.getText());
        style.setSpan(new BackgroundColorSpan(0xFFFBB03B),0,title2.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title2.setText(style);

        codeButton = findViewById(R.id.tv_Code);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_2);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button: {
                String name = nameInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Checks run in order, phone first and then code, so with both empty only the
                // phone prompt shows; neither value is trimmed.
                if (name.isEmpty()) {
                    showToast("请输入手机号");
                } else if (password.isEmpty()) {
                    showToast("请输入验证码");
                } else {
                    login(name, password);
                }
                break;
            }
            case R.id.tv_Code:{
                requestCode();
                break;
            }
        }
    }
}
