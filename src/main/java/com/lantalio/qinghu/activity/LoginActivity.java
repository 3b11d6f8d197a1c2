/*
 * Runs a phone-number login screen that steps through panels: phone entry, then an optional
 * invite-code panel, then verification-code entry. Sending a code posts the phone number, and the
 * reply picks the next panel and starts a 60-second countdown on the send button. The send time is
 * kept in a static field, so a recreated screen resumes the countdown. Login posts the phone, code
 * and invite code as JSON, stores the returned tokens in the application object, then fetches the
 * user profile before finishing with result 200. An invite code can be typed or scanned, and is
 * looked up to show the inviting user's avatar and nickname.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.custom.TextChangeListener;
import com.lantalio.qinghu.custom.VerificationCodeEditText;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.MarkerInterface;
import com.lantalio.qinghu.view.StyledDialog;

import app.request.RegisterRequest;
import app.dto.BaseResponse;
import app.dto.UserProfileResponse;
import app.dto.LoginResponse;

import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Works as a panel state machine: each step hides one LinearLayout and shows the next. The tags on
 * sendCodeButton and inviteUserInfoLayout record progress between clicks and network callbacks.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, MarkerInterface {
    /**
     * Static, so it outlives a single instance and lets onCreate resume a running countdown. 0
     * means no successful send in this process; only a successful send in sendVerifyCode sets it.
     */
    private static long lastCodeSentTime;
    private EditText phoneInput;
    private VerificationCodeEditText codeInput;
    private CountDownTimer countDownTimer;
    private TextView sendCodeButton;
    /**
     * Set true by either timer's onFinish; the shown code never sets it back to false.
     */
    public boolean countDownFinished;
    private ImageView scanCodeButton;
    private SimpleDraweeView inviteUserAvatar;
    private TextView inviteUserInfoText;
    private LinearLayout inviteUserInfoLayout;
    private EditText inviteCodeInput;
    private LinearLayout verifyCodeLayout;
    private LinearLayout phoneLayout;
    private LinearLayout inviteCodeLayout;
    private LinearLayout finishLayout;
    private ImageView inviteCodeNextButton;
    private ImageView verifyCodeNextButton;
    private ImageView finishCodeButton;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the timer setup below, because both timers write to sendCodeButton,
        // which initViews looks up.
        this.initViews();
        // A code was sent less than a minute ago: resume the remaining countdown
        if (lastCodeSentTime != 0 && System.currentTimeMillis() - lastCodeSentTime <= 60000L) {
            // Tag 1 marks the button as counting down, as the ticking timer also does.
            this.sendCodeButton.setTag(1);
            // Runs only for what is left of the 60 s window. Example: a code sent 20,000 ms ago
            // gives 60000 - 20000 = 40000 ms, so the label starts near 40S.
            countDownTimer = new CountDownTimer(60000L - System.currentTimeMillis() + lastCodeSentTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LoginActivity.this.sendCodeButton.setBackground(getDrawable(R.drawable.btn_round_red));
                    // Integer division truncates, so 59,500 ms left shows "59S". The button stays
                    // unclickable on each tick.
                    LoginActivity.this.sendCodeButton.setText((int) (millisUntilFinished / 1000L) + "S");
                    LoginActivity.this.sendCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    // Restores the idle button: no tag, forward-arrow background, empty label,
                    // clickable again.
                    countDownFinished = true;
                    LoginActivity.this.sendCodeButton.setTag(null);
                    LoginActivity.this.sendCodeButton.setBackground(getDrawable(R.drawable.ic_goto_next_dark));
                    LoginActivity.this.sendCodeButton.setClickable(true);
                    LoginActivity.this.sendCodeButton.setText("");
                }
            };
            countDownTimer.start();
        } else {
            // Built here but not started. sendVerifyCode starts it only after the server accepts a
            // send, so a fresh screen's button stays usable until then.
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LoginActivity.this.sendCodeButton.setTag(1);
                    LoginActivity.this.sendCodeButton.setText((int) (millisUntilFinished / 1000L) + "S");
                    LoginActivity.this.sendCodeButton.setBackground(getDrawable(R.drawable.btn_round_red));
                    LoginActivity.this.sendCodeButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    countDownFinished = true;
                    LoginActivity.this.sendCodeButton.setBackground(getDrawable(R.drawable.ic_goto_next_dark));
                    LoginActivity.this.sendCodeButton.setTag(null);
                    LoginActivity.this.sendCodeButton.setClickable(true);
                    LoginActivity.this.sendCodeButton.setText("");
                }
            };
        }
    }

    /**
     * Checks the inputs, then logs in by posting the phone as username and the verification code
     * as password. Runs from the code widget's listener and from the Enter key on the invite
     * field. A dialog shows for the first failed check and nothing is sent.
     */
    private void login(String code) {
        String phone = phoneInput.getText().toString();
        String inviteCode = inviteCodeInput.getText().toString();
        if (phone.isEmpty()) {
            StyledDialog.showStyledDialogWithSound(this, "输入提示", "请输入手机号", "", "", false);
            return;
        }
        if (code.isEmpty()) {
            StyledDialog.showStyledDialogWithSound(this, "输入提示", "请输入验证码", "", "", false);
            return;
        }
        // Applies only while the invite panel is visible. Then an empty invite code or a
        // verification code under 4 characters blocks login. Example: invite "111111" with code
        // "12" still stops here.
        if (inviteCodeLayout.getVisibility() == View.VISIBLE && (inviteCode.isEmpty() || code.length() < 4)) {
            StyledDialog.showStyledDialogWithSound(this, "输入提示", "您是新用户，输入邀请码可以获得更多返利，请正确输入您的邀请码，如果没有邀请人请输入6个1.", "", "", false);
            return;
        }
        // From here on, hideLoading runs in both callbacks of the login request.
        showLoading();
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setPassword(code);
        registerRequest.setUsername(phone);
        // Reads the invite field again, so an empty string is sent when the invite panel was never
        // used.
        registerRequest.setInvite_code(inviteCodeInput.getText().toString());
        RequestBuilder request = RequestFactory.postJson();
        request.url("https://api.shopping.example/auth/login");
        ((PostRequest) request).content(JsonEncoder.toJson(registerRequest));
        request.build().execute(new JsonCallback<LoginResponse>(new ResponseParser()) {
            @Override
            public void onResponse(LoginResponse response, int id) {
                LoginActivity.this.hideLoading();
                AppApplication application = AppApplication.getInstance();
                // Tokens are stored before the profile request is made. The profile query takes
                // its username from the application object, not from the phone field.
                application.setAccessToken(response.getAccess_token());
                application.setRefreshToken(response.getRefresh_token());
                RequestBuilder userInfoRequest = RequestFactory.get();
                userInfoRequest.url("https://api.shopping.example/services/qhuser/api/full-user-info?username=" + application.getUsername());
                ((GetRequest) userInfoRequest).build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(UserProfileResponse userProfileDto, int id) {
                        // Only status "0" counts as success here, while the invite lookup uses
                        // "200". Any other status leaves the screen open with no message, and
                        // loading is already hidden.
                        if (userProfileDto.getStatus().equals("0")) {
                            if (userProfileDto.getUserInfo() != null) {
                                AppApplication application = AppApplication.getInstance();
                                // Appending "" turns the id into a String. The relation and
                                // special ids are set only when the response carries them, so
                                // earlier values stay otherwise.
                                application.setUserId(userProfileDto.getUserInfo().getUserId() + "");
                                if (userProfileDto.getTaobaoRelationId() != null) {
                                    application.setRelationId(userProfileDto.getTaobaoRelationId() + "");
                                }
                                if (userProfileDto.getTaobaoSpecialId() != null) {
                                    application.setSpecialId(userProfileDto.getTaobaoSpecialId() + "");
                                }
                                // Runs only when user info is present; the screen still finishes
                                // without it.
                                application.bindPushAccount();
                            }

                            // When the screen was opened with a data URI, that URI is reopened
                            // with ACTION_VIEW so the link goes on after login.
                            Intent intent = getIntent();
                            Uri uri = intent.getData();
                            if (uri != null) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                            // Result code 200 tells the caller that login and the profile fetch
                            // succeeded.
                            setResult(200);
                            LoginActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id, int statusCode) {
                        // Tokens from the login step are already stored, but the screen stays
                        // open.
                        LoginActivity.this.showToast("登录 失败");
                    }
                });
            }

            @Override
            public void onError(Call call, Exception exception, int id, int statusCode) {
                Log.w("登录请求", "登录请求错误", exception);
                LoginActivity.this.showToast("验证码无效!");
                LoginActivity.this.hideLoading();
                // Sets result -1 and keeps the screen open so the user can enter the code again.
                LoginActivity.this.setResult(-1);
            }
        });
    }

    /**
     * Looks up every view and attaches the listeners. The phone watcher, code listener and invite
     * lookup drive the panel flow.
     */
    private void initViews() {
        inviteUserInfoLayout = findViewById(R.id.ll_invete_user_info);
        verifyCodeLayout = findViewById(R.id.ll_verify_code);
        phoneLayout = findViewById(R.id.ll_phone);
        inviteCodeLayout = findViewById(R.id.ll_inviteCode);
        finishLayout = findViewById(R.id.ll_finish);
        inviteCodeInput = findViewById(R.id.tv_invite_code);
        phoneInput = findViewById(R.id.tv_phone_number);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView button = sendCodeButton;
                // Highlight the send button once an 11-digit mobile number is entered
                boolean matched = Pattern.matches("1[2-9]\\d{9}", phoneInput.getText().toString());
                // Changes only the background; the button stays clickable for any input, and
                // sendVerifyCode checks for an empty phone itself.
                button.setBackground(matched ? LoginActivity.this.getDrawable(R.drawable.ic_goto_next_dark) : LoginActivity.this.getDrawable(R.drawable.ic_goto_next_gray));
            }
        });
        inviteUserAvatar = findViewById(R.id.iv_invete_user_image);
        inviteUserInfoText = findViewById(R.id.tv_invite_user_info);
        codeInput = findViewById(R.id.tv_verifyCode);
        sendCodeButton = findViewById(R.id.iv_send_verify_code);
        inviteCodeNextButton = findViewById(R.id.iv_invite_code_next);
        verifyCodeNextButton = findViewById(R.id.iv_verify_code_next);
        finishCodeButton = findViewById(R.id.iv_finish_code);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        codeInput.setOnVerificationCodeChangedListener(new TextChangeListener() {

            // Each onTextChange report becomes a login attempt, so when login fires depends on
            // when VerificationCodeEditText calls this.
            @Override
            public void onTextChange(CharSequence s) {
                String code = (s == null ? null : s.toString());
                login(code);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.sendVerifyCode();
            }
        });
        inviteCodeNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means no lookup has succeeded yet, so pressing Next looks up the
                // code. After success sets tag 1 at the line further down, the next press moves on
                // to the code panel. A failed lookup leaves the tag null, so the next press
                // retries.
                if (inviteUserInfoLayout.getTag() == null) {
                    String inviteCode = inviteCodeInput.getText().toString();
                    if (TextUtils.isEmpty(inviteCode)) {
                        StyledDialog.showStyledDialogWithSound(LoginActivity.this, "温馨提示", "请输入邀请码后继续，如果您没有要求好友，请输入6个1.", "", "", false);
                        return;
                    }
                    RequestBuilder request = RequestFactory.get();
                    request.url("https://api.shopping.example/services/qhuser/api/find-user-by-expandcode?expandCode=" + inviteCode);
                    request.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
                        @Override
                        public void onResponse(UserProfileResponse responseDto, int id) {
                            // On success, the avatar is set only when a picture URL is present and
                            // the text only when user info exists. The layout is shown either way.
                            if ("200".equals(responseDto.getStatus())) {
                                if (responseDto.getUserInfo() != null && !TextUtils.isEmpty(responseDto.getUserInfo().getPct())) {
                                    inviteUserAvatar.setImageURI(Uri.parse(responseDto.getUserInfo().getPct()));
                                }
                                if (responseDto.getUserInfo() != null) {
                                    inviteUserInfoText.setText("#" + responseDto.getUserInfo().getNickName() + "#邀请您加入优选，享受购物优惠，赚积分，一起分享您的购物经验。");
                                }
                                inviteUserInfoLayout.setVisibility(View.VISIBLE);
                                inviteUserInfoLayout.setTag(1);
                                // Moves focus to the code widget, ready for the next step.
                                codeInput.requestFocus();
                            } else {
                                // The dialog shows the server's message and hides any earlier
                                // inviter card. The tag is unchanged, so the user can correct the
                                // code and press again.
                                StyledDialog.showStyledDialogWithSound(LoginActivity.this, "邀请码错误", responseDto.getMsg(), "", "", false);
                                inviteUserInfoLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception exception, int id, int statusCode) {
                            inviteUserInfoLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    inviteCodeLayout.setVisibility(View.GONE);
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        inviteCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a key event for Enter triggers login. IME actions that arrive with a null
                // event return false, so the default handling runs.
                if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                login(codeInput.getText().toString());
                return true;
            }
        });
        scanCodeButton = findViewById(R.id.iv_scan_code);
        scanCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                // 8400 is the request code that onActivityResult matches to read the scan result.
                LoginActivity.this.startActivityForResult(intent, 8400);
            }
        });
    }

    /**
     * Sends an SMS login code, starts the countdown on success and picks the next panel. Tag 1 is
     * set before the phone is checked, so it is set even when the phone is empty.
     */
    public void sendVerifyCode() {
        final String phone = phoneInput.getText().toString();
        this.sendCodeButton.setTag(1);
        if (phone.isEmpty()) {
            showToast("请输入手机号");
        } else {
            RequestBuilder request = RequestFactory.postForm();
            // The phone goes in the query string, and the form request carries no body fields
            // here.
            request.url("https://api.shopping.example/services/qhauth/api/account/sms/loginCode?phone=" + phone);
            ((FormHttpRequest) request).build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                @Override
                public void onResponse(BaseResponse baseResponse, int id) {
                    // Success is a msg of "OK" in any letter case; anything else shows a toast
                    // with the whole response.
                    if ("OK".equalsIgnoreCase(baseResponse.getMsg())) {
                        // Starts the countdown built in onCreate. The time is saved next so a
                        // recreated screen can resume it.
                        countDownTimer.start();
                        sendCodeButton.setClickable(false);
                        lastCodeSentTime = System.currentTimeMillis();
                        // Non-empty extra text is shown in a dialog and sends the user to the
                        // invite panel first. Because that panel is then visible, login will
                        // demand an invite code.
                        if (!TextUtils.isEmpty(baseResponse.getExtraData())) {
                            StyledDialog.showStyledDialogWithSound(LoginActivity.this, "温馨提示", baseResponse.getExtraData(), "", "", false);
                            inviteCodeLayout.setVisibility(View.VISIBLE);
                            phoneLayout.setVisibility(View.GONE);
                        } else {
                            showToast("验证码发送成功");
                            phoneLayout.setVisibility(View.GONE);
                            verifyCodeLayout.setVisibility(View.VISIBLE);
                            inviteCodeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast("验证码发送失败:" + baseResponse);
                    }
                    // Runs for both outcomes, and focus moves to the code widget even after a
                    // failed send.
                    hideLoading();
                    codeInput.requestFocus();
                }

                @Override
                public void onError(Call call, Exception exception, int id, int statusCode) {
                    LoginActivity.this.hideLoading();
                    // Only statuses 401 and 415 are logged, but the toast shows for every error.
                    if (statusCode == 401 || statusCode == 415) {
                        Log.w("登录", "验证码获取出错：" + exception.getMessage());
                    }
                    LoginActivity.this.showToast("发生错误，请稍后重试！");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a cancelled scan that returns no data.
        if (requestCode == 8400 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // result_type 1 puts the scanned text into the invite field, where Next will look it
            // up. Type 2 shows a parse-failure toast, and any other value does nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                this.inviteCodeInput.setText(result);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Advances the panels one step for each known button id, and ignores unknown ids. The last
        // case only hides the finish panel.
        switch (v.getId()) {
            case R.id.iv_send_verify_code:
                phoneLayout.setVisibility(View.GONE);
                inviteCodeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_invite_code_next:
                inviteCodeLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_verify_code_next:
                verifyCodeLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_finish_code:
                finishLayout.setVisibility(View.GONE);
                break;
        }
    }
}
