package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void sessionIsStoredForTheNextStartAndLogoutClearsIt() throws Exception {
        AppTestSupport.login("13800000002");
        AppApplication app = AppApplication.getInstance();
        assertEquals("13800000002", app.getUsername());
        // The token is written to the "session" preferences, which is where the next start reads
        // it from.
        assertEquals(app.getAccessToken(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE).getString("access_token", null));

        app.clearSession();
        assertFalse(app.isLoggedIn());
        // Only create is run: with no session, SetUpActivity sends the user to login and finishes
        // itself in onCreate.
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).create().get();
        Intent next = shadowOf(setUp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }
}
