package com.lantalio.qinghu.util;

import static com.lantalio.qinghu.AppTestSupport.server;
import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.dto.UserProfileResponse;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Test
    public void expiredTokenIsRefreshedOn401AndTheRequestSentAgain() throws Exception {
        // A negative lifetime makes the token issued at login already expired.
        server().store().setTokenSeconds(-60);
        AppPreferences.getInstance().setFirstTime(false);
        try {
            AppTestSupport.login("13800000001");
        } finally {
            // Restored in finally so that a failed login does not leave later logins with expired
            // tokens.
            server().store().setTokenSeconds(7200);
        }
        // Kept to show that a new token replaced it after the 401.
        String expired = AppApplication.getInstance().getAccessToken();

        // A one-element array, because the anonymous callback can only write through a final
        // reference.
        final UserProfileResponse[] profile = new UserProfileResponse[1];
        RequestBuilder request = RequestFactory.get();
        request.url("https://api.shopping.example/services/qhuser/api/full-user-info?username=13800000001");
        request.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onResponse(UserProfileResponse response, int id) {
                profile[0] = response;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile[0] != null;
            }
        });
        assertEquals("0", profile[0].getStatus());
        assertEquals("10001", profile[0].getUserInfo().getUserId() + "");
        // A changed token shows that the refresh happened and the request was sent again.
        assertNotEquals(expired, AppApplication.getInstance().getAccessToken());
        assertEquals("13800000001", AppApplication.getInstance().getUsername());
    }
}
