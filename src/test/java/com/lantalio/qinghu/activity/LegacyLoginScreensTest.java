/*
 * Checks that Login2Activity and RegActivity each request an SMS code from the local server for a
 * typed phone number. Login2's request must reach POST /services/appXmt/codeGet and leave a linkId
 * that starts with xmt-, and a second tap made right away is refused with a too-soon toast.
 * RegActivity's request is confirmed by its sent toast and by the server holding a code for its
 * number.
 */
package com.lantalio.qinghu.activity;

import static com.lantalio.qinghu.AppTestSupport.server;
import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LegacyLoginScreensTest {

    @Test
    public void login2AndRegAskTheLegacyPathsForACode() {
        // Called first so that the server is running before the activity sends its request.
        server();
        final Login2Activity login2 = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((TextView) login2.findViewById(R.id.name)).setText("13800000004");
        login2.findViewById(R.id.tv_Code).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login2.linkId != null && login2.linkId.startsWith("xmt-");
            }
        });
        assertNotNull(server().lastCode("13800000004"));
        assertTrue(server().requests().contains("POST /services/appXmt/codeGet"));
        // This second tap comes at once, with no wait, so the interval check must refuse it.
        login2.findViewById(R.id.tv_Code).performClick();
        assertEquals("获取验证码间隔时间太短，请稍候再试！", ShadowToast.getTextOfLatestToast());

        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        ((TextView) reg.findViewById(R.id.name)).setText("13900000313");
        reg.findViewById(R.id.tv_Code).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(server().lastCode("13900000313"));
    }
}
