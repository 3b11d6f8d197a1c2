/*
 * Shows a full-screen launch screen that fetches a splash ad and then moves on to the main screen.
 * After onCreate a posted task checks runtime permissions on API 23 and up, or fetches directly on
 * older versions. The permission result either fetches or sends the user to the app's settings
 * page and closes. Ad callbacks drive the exit: dismissal goes through jumpToMain, which works
 * with onResume and onPause via jumpReady so the jump happens only while the screen is in front. A
 * failed load waits out the rest of a timeout window first, and load-only mode just reports
 * status.
 */
package com.lantalio.qinghu.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.SplashBaseActivity;

import app.config2.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends SplashBaseActivity implements SplashADListener, View.OnClickListener {
    private ViewGroup adContainer;
    private SplashAD splashAd;
    /**
     * Handshake flag: dismissal while paused (false) only sets it to true, and the next onResume
     * then sees true and leaves. While resumed it is already true, so dismissal leaves at once.
     */
    public boolean jumpReady = false;
    private ImageView holderImage;
    private TextView skipView;
    /**
     * When false, leaving just finishes this screen without starting MainActivity.
     */
    private boolean startDemoList = true;

    private boolean loadAdOnly = false;
    private boolean loadFailed = false;

    private LinearLayout loadingLayout;
    private Button reloadButton;
    private TextView statusText;

    /**
     * Minimum time in milliseconds from fetchStartTime before leaving after a failed load.
     */
    private int timeoutMs = 2000;
    private long fetchStartTime = 0;
    /**
     * Bound to the main looper so posted work runs on the UI thread; onDestroy clears its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        adContainer = (ViewGroup) findViewById(R.id.splash_container);
        // Without this extra skipView stays null, so SplashAD receives a null skip container and
        // onADTick skips its text update.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }

        holderImage = findViewById(R.id.splash_holder);
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        startDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);

        loadAdOnly = getIntent().getBooleanExtra("load_ad_only", false);
        loadingLayout = (LinearLayout) findViewById(R.id.splash_load_ad_only_layout);
        statusText = (TextView) findViewById(R.id.splash_load_status);
        reloadButton = (Button) findViewById(R.id.splash_reload_button);
        // Load-only mode shows the status panel with reload disabled until onADLoaded enables it.
        if (loadAdOnly) {
            loadingLayout.setVisibility(View.VISIBLE);
            statusText.setText(R.string.splash_loading);
            reloadButton.setEnabled(false);
        }
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // Defers the permission check and fetch until after onCreate returns. From M on
        // checkPermissions fetches (once the permissions are there), so a second fetch here would
        // show two ads and open MainActivity twice.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) fetchSplashAD(SplashActivity.this, adContainer, skipView, AdConfig.appId, AdConfig.interstitialPosId, SplashActivity.this, 0);
            }
        });

        Log.d("Startup",  "SplashOnCreate");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Records the start time that onNoAD uses for its wait, then either fetches only or fetches
     * and shows inside the container.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchStartTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        if (loadAdOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(adContainer);
        }
    }

    /**
     * Returns false on the first denied result; an empty array returns true because the loop never
     * runs.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects each of the seven permissions not yet granted and requests them together under code
     * 1024, which onRequestPermissionsResult matches; with none missing it fetches right away.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<String>();
            if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!(checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (!(checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.CAMERA);
            }
            if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!(lackedPermission.size() == 0)) {
                // 缺少权限，先申请
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                requestPermissions(requestPermissions, 1024);
            } else {
                // 权限都已经有了，那么直接调用SDK
                fetchSplashAD(this, adContainer, skipView, AdConfig.appId, AdConfig.interstitialPosId, this, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or any other request code, sends the user to this app's settings page and
        // finishes, so MainActivity is not started on that path.
        if (requestCode == 1024 && allGranted(grantResults)) {
            fetchSplashAD(this, adContainer, skipView, AdConfig.appId, AdConfig.interstitialPosId, this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void jumpToMain() {
        // Leaves only on the second signal; the first call just arms the flag.
        if (jumpReady) {
            if (startDemoList) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            jumpReady = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal that arrived while paused has already set the flag, so resuming completes
        // the jump.
        if (jumpReady) {
            jumpToMain();
        }
        jumpReady = true;

        Log.d("Startup",  "SplashOnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a dismissal that arrives in the background waits for the next resume.
        jumpReady = false;
    }

    @Override
    public void onNoAD(AdError error) {
        final String loadAdError = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg());
        Log.i("AD_DEMO", loadAdError);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // In load-only mode the error is only shown and the screen stays open.
        if (loadAdOnly && !loadFailed) {
            statusText.setText(loadAdError);
            return;
        }

        // Waits out the rest of the timeout: a failure after 500 ms waits 1500 ms, and one after
        // 2500 ms leaves at once.
        long expire = System.currentTimeMillis() - fetchStartTime;
        long waitTime = expire > timeoutMs ? 0 : timeoutMs - expire;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startDemoList) {
                    Intent framework = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(framework);
                }
                finish();
            }
        }, waitTime);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp:" + expireTimestamp);
        if (loadAdOnly) {
            reloadButton.setEnabled(true);
            // The expiry is compared with elapsedRealtime, so it is in that clock's milliseconds;
            // 754 seconds left is shown as 12 minutes and 34 seconds.
            long expireToDuration = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000;
            statusText.setText("加载成功,广告将在:" + expireToDuration / 60 + "分" + (expireToDuration - 60 * (expireToDuration / 60)) +
                    "秒后过期，请在此之前展示(showAd)");
        }
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // The click URL comes from the ad's ext map, with an empty string when there is no map.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (null != skipView) {
            String skipInfo = String
                    .format("点击跳过 %d", Math.round(millisUntilFinished / 1000f));
            skipView.setText(skipInfo);
        }
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal is the normal exit and goes through the jumpReady handshake.
        jumpToMain();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jump queued by onNoAD so it cannot start MainActivity after this
        // screen is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
