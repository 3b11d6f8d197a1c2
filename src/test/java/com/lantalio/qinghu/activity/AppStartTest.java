/*
 * Drives the app's start under Robolectric: RealSplashActivity forwards to SplashActivity, the
 * splash shows an ad or falls back after two seconds, and MainActivity opens with three tabs.
 * Other tests cover the first-run agreement dialog, the load-only splash mode and a denied
 * permission. Started activities are only recorded, so each test pops the next Intent from the
 * application's shadow and builds that activity itself. The main looper is paused and moved on by
 * idle, so timings such as the 5 s countdown are checked as exact spans. setUp calls
 * AppTestSupport.server() before each test, so the server is in place before any activity starts.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.CouponMainFragment;
import com.lantalio.qinghu.fragment.IndexFragment;
import com.lantalio.qinghu.fragment.NewCouponFragment;
import com.lantalio.qinghu.fragment.PersonFragment;
import com.lantalio.qinghu.util.AppPreferences;
import com.qq.e.comm.util.AdError;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher to MainActivity's three tabs, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * These seven permissions are granted up front by most tests. The denial test passes this same
     * array back as the requested permissions and marks index 3 (CAMERA) as denied.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The dialog shown now that holds the view viewId (with the given text, unless null), else null. */
    private static Dialog shownDialog(int viewId, String text) {
        // getShownDialogs also returns dialogs that were dismissed, so isShowing filters them out;
        // the first showing dialog that holds the view, with matching text when text is given, is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(viewId) : null;
            // With text null any view type matches, because the TextView cast happens only when
            // text is compared.
            if (view != null && (text == null || text.equals(((TextView) view).getText().toString()))) return dialog;
        }
        return null;
    }

    /**
     * Pops the next start Intent recorded by the application, or returns null if nothing more was
     * started; the tests use that null to prove that no extra start happened.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherReachesMainWithThreeTabsAndTheStandInsGoods() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        Robolectric.buildActivity(RealSplashActivity.class).setup();
        // idle(0) runs the tasks already due, letting RealSplashActivity carry out its start of
        // SplashActivity.
        idle(0);
        Intent toSplash = nextStarted();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // After one second the ad is up but not finished: the container holds one child and
        // nothing has been started yet.
        idle(1000);
        // The splash ad stand-in is presented in the container, counts down 5 s and is dismissed.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertNull(nextStarted());
        // Five more seconds cover the countdown; then exactly one start, of MainActivity, is
        // expected, and the splash is finishing.
        idle(5000);
        Intent toMain = nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until MainActivity has listed goods from the server.
                return AppTestSupport.couponCount(main) > 0;
            }
        });
        // The update check finds the stand-in's newer version.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialog(R.id.alertTitle, "发现新版本，是否更新？") != null;
            }
        });
        // Robolectric's TabHost keeps the tab specs itself (its TabWidget stays empty): the labels are read there.
        for (String tag : new String[]{"惠", "资讯", "我的"}) {
            // Each spec's indicator is a custom view whose tv_tab_label must show the tag itself,
            // since tags and labels are the same strings here.
            View indicator = shadowOf(shadowOf(main.tabHost).getSpecByTag(tag)).getIndicatorAsView();
            assertEquals(tag, ((TextView) indicator.findViewById(R.id.tv_tab_label)).getText().toString());
        }
        NewCouponFragment coupons = (NewCouponFragment) main.getSupportFragmentManager().findFragmentByTag("惠");
        // The stand-in's tabs follow the app's own "综合"; its list holds the stand-in's first goods page.
        assertEquals("综合", coupons.tabParas.get(0).getType());
        assertTrue(coupons.tabParas.size() > 1);
        CouponMainFragment first = (CouponMainFragment) coupons.fragments.get(0);
        // Lets the first goods tab's list bind its rows before its first child is read.
        idle(100);
        TextView title = first.couponList.getChildAt(0).findViewById(R.id.sp_title);
        assertEquals("纯棉短袖T恤 男款 夏季", title.getText().toString());

        // A tap on a tab indicator selects that tab (TabWidget's listener; Robolectric's TabHost has none).
        main.tabHost.setCurrentTabByTag("资讯");
        idle(0);
        final IndexFragment news = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("资讯");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The news fragment's tabs load later, so the check waits for both the fragment
                // list and at least one tab.
                return news.fragments != null && news.tabLayout.getTabCount() > 0;
            }
        });
        assertEquals("生活", news.tabLayout.getTabAt(0).getText().toString());
        main.tabHost.setCurrentTabByTag("我的");
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的") instanceof PersonFragment);
    }


    @Test
    public void agreementDialogShowsUntilAgreedWithTheBoxTickedAndOnlyOnce() {
        // Forces the first-run state so that MainActivity shows the agreement dialog during setup.
        AppPreferences.getInstance().setFirstTime(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = shownDialog(R.id.chkAgree, null);
        // The first tap is made with the box unticked: the dialog must stay open, show a hint
        // toast and leave the first-run flag set.
        dialog.findViewById(R.id.btnAgree).performClick();
        assertEquals("请勾选同意协议和政策后继续", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(AppPreferences.getInstance().isFirstTime());
        ((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
        // With the box ticked, agreeing closes the dialog and clears the first-run flag, and the
        // cleared flag is what keeps the dialog from returning.
        dialog.findViewById(R.id.btnAgree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.getInstance().isFirstTime());

        // A second MainActivity start after the flag is cleared must show no agreement dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shownDialog(R.id.chkAgree, null));
    }

    @Test
    public void splashWithoutAnAdStaysTwoSecondsThenOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        // A first start loads the classes, so that the timed start below is quick.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // What the ad SDK reports when it has no ad to show; by then the splash has been up at most `shown` ms.
        splash.onNoAD(new AdError(5004, "no ad"));
        // shown is measured in real time, while the looper clock stays paused until idle moves it.
        long shown = System.currentTimeMillis() - start;
        assertTrue(shown < 1500);
        // The looper moves 1900 - shown ms and then 100 + shown ms, 2000 ms in all. For example,
        // with shown = 300 it moves 1600 ms with nothing started, then 400 ms more, after which
        // MainActivity must have started. The split holds whether the splash counts its two
        // seconds from its creation or from onNoAD.
        idle(1900 - shown);
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        idle(100 + shown);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadOnlySplashFetchesTheAdWithoutShowingIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        // load_ad_only makes the splash fetch the ad without adding it: the status reports
        // success, reload is enabled and the container stays empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("load_ad_only", true)).setup().get();
        idle(100);
        TextView status = splash.findViewById(R.id.splash_load_status);
        assertTrue(status.getText().toString().startsWith("加载成功,广告将在:"));
        assertTrue(splash.findViewById(R.id.splash_reload_button).isEnabled());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void permissionDenialOpensTheAppSettingsAndClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        // 1024 is the request code the splash uses for its permission request, and the same code
        // is passed back to onRequestPermissionsResult below.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        // A new int array holds zeros, which equal PERMISSION_GRANTED, so only CAMERA at index 3
        // is denied.
        int[] results = new int[SPLASH_PERMISSIONS.length];
        results[3] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(1024, SPLASH_PERMISSIONS, results);
        Intent settings = nextStarted();
        // A single denial sends the user to this package's details page in system settings and
        // closes the splash.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
