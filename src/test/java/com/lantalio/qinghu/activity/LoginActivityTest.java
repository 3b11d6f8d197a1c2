package com.lantalio.qinghu.activity;

import static com.lantalio.qinghu.AppTestSupport.server;
import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantalio.qinghu.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by start(). view(), click() and the waits read whichever screen was built last.
     */
    private LoginActivity activity;

    private LoginActivity start() {
        server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void sendCode(String phone) {
        view(R.id.tv_phone_number).setText(phone);
        click(R.id.iv_send_verify_code);
    }

    private void waitForPanel(final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Throws if no dialog has been shown; call it only where one is expected.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void newUserScansInviteCodeAndLogsInWithTheSmsCode() throws Exception {
        final String phone = "13900000311";
        start();
        sendCode(phone);
        // An unknown phone opens the invite panel and hides the phone panel.
        waitForPanel(R.id.ll_inviteCode);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals("新用户注册，请填写邀请码", dialogText());
        // The send button stays locked after a send.
        assertFalse(view(R.id.iv_send_verify_code).isClickable());

        click(R.id.iv_scan_code);
        // Stands in for the scanner: a success bundle carrying the code, returned as the result.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Bundle scanned = new Bundle();
        scanned.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        scanned.putString(CodeUtils.RESULT_STRING, "QH1004");
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtras(scanned));
        assertEquals("QH1004", view(R.id.tv_invite_code).getText().toString());

        click(R.id.iv_invite_code_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tag is set once the inviter's info has loaded.
                return activity.findViewById(R.id.ll_invete_user_info).getTag() != null;
            }
        });
        assertTrue(view(R.id.tv_invite_user_info).getText().toString().startsWith("#拼团小能手#"));
        // A second tap confirms the inviter and hides the panel.
        click(R.id.iv_invite_code_next);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_inviteCode).getVisibility());

        // Entering the code is enough to log in; no button is tapped.
        view(R.id.tv_verifyCode).setText(server().lastCode(phone));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(200, shadowOf(activity).getResultCode());
        AppApplication app = AppApplication.getInstance();
        assertEquals(phone, app.getUsername());
        // The stand-in now holds the user, invited by QH1004, under the id the app keeps.
        Request request = new Request.Builder().addHeader("Cookie", "access_token=" + app.getAccessToken())
                .url("http://127.0.0.1:" + server().port() + "/services/qhuser/api/full-user-info").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject profile = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(app.getUserId(), profile.getAsJsonObject("userInfo").get("userId").getAsString());
            assertEquals("QH1004", profile.getAsJsonObject("userExpandInfo").get("expandMeCode").getAsString());
        }
    }

    @Test
    public void wrongCodeShowsItsToastAndLeavesTheUserLoggedOut() {
        String phone = "13800000002";
        start();
        sendCode(phone);
        waitForToast("验证码发送成功");
        // Chooses whichever code differs from the one sent.
        view(R.id.tv_verifyCode).setText("0000".equals(server().lastCode(phone)) ? "1111" : "0000");
        waitForToast("验证码无效!");
        assertFalse(AppApplication.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneIsAskedForBeforeAnyRequest() {
        start();
        click(R.id.iv_send_verify_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Typing a code without a phone gives a dialog, not a login attempt.
        view(R.id.tv_verifyCode).setText("1234");
        assertEquals("请输入手机号", dialogText());
        assertFalse(AppApplication.getInstance().isLoggedIn());
    }

    @Test
    public void newUserNeedsAKnownInviteCodeAndAFullCode() {
        final String phone = "13900000312";
        start();
        sendCode(phone);
        waitForPanel(R.id.ll_inviteCode);
        // "12" is not a known invite code, so no inviter info is stored.
        view(R.id.tv_invite_code).setText("12");
        click(R.id.iv_invite_code_next);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "邀请码不存在".equals(dialogText());
            }
        });
        assertNull(activity.findViewById(R.id.ll_invete_user_info).getTag());

        String invitePrompt = "您是新用户，输入邀请码可以获得更多返利，请正确输入您的邀请码，如果没有邀请人请输入6个1.";
        view(R.id.tv_invite_code).setText("");
        // An empty invite code stops login even with the right SMS code.
        view(R.id.tv_verifyCode).setText(server().lastCode(phone));
        assertEquals(invitePrompt, dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.tv_invite_code).setText("QH1001");
        // A two-digit code is incomplete and gets the same prompt.
        view(R.id.tv_verifyCode).setText("12");
        assertEquals(invitePrompt, dialogText());
        assertFalse(AppApplication.getInstance().isLoggedIn());
    }

    @Test
    public void sendCodeIsLockedFor60SecondsAlsoOnAReopenedScreen() {
        start();
        sendCode("13800000003");
        waitForToast("验证码发送成功");
        assertFalse(view(R.id.iv_send_verify_code).isClickable());

        // Reopening the screen must keep the lock started by the earlier instance.
        start();
        // Idling lets the countdown post its first tick.
        shadowOf(Looper.getMainLooper()).idle();
        TextView send = view(R.id.iv_send_verify_code);
        assertEquals(1, send.getTag());
        // Remaining seconds from 0 to 69 followed by "S", e.g. "59S".
        assertTrue(send.getText().toString().matches("[1-6]?\\dS"));
        assertFalse(send.isClickable());
        // 61 seconds passes the 60-second lock; the tag clears and the button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(send.getTag());
        assertTrue(send.isClickable());
    }
}
