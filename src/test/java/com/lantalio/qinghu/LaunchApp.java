package com.lantalio.qinghu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "Starts the app" under Robolectric: launches the manifest's LAUNCHER activity (or -Dlaunch.activity=...)
 * and prints its view tree. Not matched by Surefire's default includes, so plain `mvn test` skips it.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=CLASS]
 *   java @target/robolectric.args com.lantalio.qinghu.LaunchApp      (after one mvn test-compile)
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** A plain main can't call Robolectric directly; it can hand this class to JUnit, which builds the sandbox. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                System.out.println("No LAUNCHER activity is declared in the manifest yet.");
                return;
            }
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
            Activity activity = controller.get();
            System.out.println("Launched " + name + " (" + activity.getTitle() + ")");
            dump(activity.getWindow().getDecorView(), "", activity.getResources());
        }
    }

    private static void dump(View view, String indent, Resources res) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" @").append(res.getResourceName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", res);
        }
    }
}
