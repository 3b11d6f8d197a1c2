/*
 * Splash screen that loads device identifiers into the application's user info and then opens
 * MainActivity and finishes. On API 23 and above with a target SDK of 23 or higher, it goes
 * through a runtime-permission step first. Refusal sends the user to the app's system settings
 * page and closes the splash.
 */
package com.lantalio.qinghu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.util.DeviceIdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OldSplashActivity extends BaseActivity {

    private TextView splashHolder;
    /**
     * Set by the timer task on the Timer's own background thread.
     */
    private boolean timeUp;
    Timer timer = new Timer();

    /**
     * Set in onResume, cleared in onPause; navigateIfReady acts only when it is already true.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Device ids are loaded and copied into the application before super.onCreate, so they are
        // in place before MainActivity starts.
        final DeviceIdHelper helper = DeviceIdHelper.getInstance(this);
        helper.loadDeviceIds();

        AppApplication.getInstance().setUserInfo(helper);
        // Random delay of 6, 7 or 8 ms: Math.random() is in [0, 1), so e.g. 0.5 gives 0.5 * 3 + 6
        // = 7.5, cast to 7.
        int r = (int)(Math.random() * 3 +6);

        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                timeUp = true;
            }
        }, r);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.splash);

        final Intent intent = getIntent();

        boolean bNeedAppLogo = true;
        boolean bExitAfterLp = false;

        if(intent != null){
            // Defaults apply when the extras are absent; the values are only kept in locals here.
            bNeedAppLogo= intent.getBooleanExtra("need_app_logo", true);
            bExitAfterLp = intent.getBooleanExtra("exit_after_lp", false);
        }

        splashHolder = findViewById(R.id.splash_holder);

        // Stays 0 if the package lookup fails, which sends control to proceed() without the
        // permission step.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            requestPermissionsIfNeeded();
        } else {
            proceed();
        }
    }

    @TargetApi(23)
    private void requestPermissionsIfNeeded() {
        // Nothing is added to the list, so its size is 0 and proceed runs at once; any entries
        // added would be requested with request code 1000.
        List<String> permissions = new ArrayList<>();
        if (permissions.size() == 0) {
            //permission has been granted, okay to proceed
            proceed();
        } else {
            String[] params = new String[permissions.size()];
            permissions.toArray(params);
            requestPermissions(params, 1000);
        }
    }

    private void proceed() {
            goToMain();
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void goToMain() {

        Intent myIntent = new Intent(this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * On the first call it only sets resumed; a call with resumed already true opens MainActivity
     * and finishes.
     */
    private void navigateIfReady() {
        Log.d("RSplashActivity", "this.hasWindowFocus():" + hasWindowFocus());

        if (resumed) {
            Intent myIntent = new Intent(this, MainActivity.class);
            startActivity(myIntent);
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 with every result granted continues; any other code or a denial
        // ends in the settings branch.
        if (requestCode == 1000 && allPermissionsGranted(grantResults)) {
            proceed();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            // Opens this app's details page in system settings so permissions can be granted by
            // hand, then closes the splash.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * An empty grantResults array counts as granted, since the loop finds no denial.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check happens before resumed is set, so navigateIfReady runs only if resumed was
        // already true when onResume began.
        if (resumed) {
            navigateIfReady();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

}
