package com.lantalio.qinghu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantalio.qinghu.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Starts the app" under Robolectric: starts the backend stand-in (qinghu.server), grants the permissions the
 * manifest asks for (as a user who allows them), launches the LAUNCHER activity (or -Dlaunch.activity=CLASS, or
 * -Dlaunch.uri=qinghu://task as a VIEW link), runs the main looper and follows each activity the app starts, printing
 * every screen's visible views (ids and texts) and open dialogs. MainActivity is printed once the coupon list holds
 * the stand-in's goods. Not matched by Surefire's default includes, so plain `mvn test` skips it.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=CLASS | -Dlaunch.uri=URI]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** A plain main can't call Robolectric directly; it can hand this class to JUnit, which builds the sandbox. */
    public static void main(String[] args) {
        // JUnitCore honours the @RunWith runner, so the test runs inside the Robolectric sandbox
        // that a plain main could not set up.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) System.err.println(f.getTrace());
        // The exit status is 0 only when the launch test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled; granting them all keeps
        // permission prompts from stopping the walk.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        String name = System.getProperty("launch.activity", "");
        String uri = System.getProperty("launch.uri", "");
        // launch.activity wins over launch.uri, which wins over the launcher intent; if the app
        // has no launcher entry the intent is null and nothing starts.
        Intent intent = !name.isEmpty() ? new Intent().setClassName(app, name)
                : !uri.isEmpty() ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                : pm.getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        while (intent != null) {
            // The package manager picks the activity the manifest maps the intent to; no match, or
            // another package's activity, ends the walk.
            ResolveInfo target = pm.resolveActivity(intent, 0);
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                System.out.println("Leaves the app: " + intent);
                break;
            }
            // The platform's order is kept: the old screen pauses, the new one is created and
            // resumed, and only then is the old one stopped.
            if (previous != null) previous.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup();
            // A screen that finished itself is destroyed; any other screen is only stopped, as if
            // it were left on the back stack.
            if (previous != null && previous.get().isFinishing()) previous.stop().destroy();
            else if (previous != null) previous.stop();
            previous = controller;
            // A null result means the screen started nothing, which ends the loop.
            intent = settle(controller.get());
        }
    }

    /** Runs the looper (up to 10 s of the app's clock) until the screen starts another one; prints the screen. */
    private static Intent settle(final Activity activity) throws Exception {
        Intent next = null;
        // Up to 100 rounds of 100 ms gives 10 s of looper time; the short real sleep gives
        // background threads, such as network calls, time to post their results.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        // MainActivity starts nothing, so it only counts as ready once its coupon list has been
        // filled.
        if (next == null && activity instanceof MainActivity) {
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppTestSupport.couponCount((MainActivity) activity) > 0;
                }
            });
        }
        print(activity, activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        // The shown-dialog list can still hold dialogs that were dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                dump(dialog.getWindow().getDecorView(), "", activity.getResources());
            }
        }
        if (next == null && activity instanceof MainActivity) {
            // The other tabs, as a tap on their indicators selects them.
            TabHost tabs = (TabHost) activity.findViewById(R.id.tabhost);
            // Tab 0 is printed above, so only tabs 1 and 2 are visited here.
            for (int i = 1; i < 3; i++) {
                tabs.setCurrentTab(i);
                // 20 × 100 ms gives each tab 2 s of looper time to load before it is printed.
                for (int j = 0; j < 20; j++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                print(activity, "MainActivity, tab " + tabs.getCurrentTabTag());
            }
        }
        return next;
    }

    /** Prints the activity's views after a layout pass. */
    private static void print(Activity activity, String title) {
        // Idling first runs any pending layout and posted work, so the dump shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + title);
        dump(activity.getWindow().getDecorView(), "", activity.getResources());
    }

    /** Prints the views on screen (a pager's shown page only) that have an id or a text, indented by depth. */
    private static void dump(View view, String indent, Resources res) {
        // GONE views are skipped together with their children; INVISIBLE views are still printed.
        if (view.getVisibility() == View.GONE) return;
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not resources, such as generated ones, have no entry name and are
                // printed in hex instead.
                line.append(" @").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        Class<?> cls = view.getClass();
        while (cls.isAnonymousClass()) cls = cls.getSuperclass();
        // A view with no id and no text prints no line of its own, but its children are still
        // printed one level deeper.
        if (line.length() > 0) System.out.println(indent + cls.getSimpleName() + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A ViewPager lays its pages side by side; the page whose left edge equals the
                // scroll offset is the one on screen.
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) dump(child, indent + "  ", res);
            }
        }
    }
}
