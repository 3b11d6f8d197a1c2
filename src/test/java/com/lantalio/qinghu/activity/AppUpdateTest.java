package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import app.dto.AppVersionResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The update check at MainActivity's start, the download, its md5 check and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** The update dialog shown with this title, once the check has answered. */
    private static AlertDialog updateDialog(final String title) {
        final AlertDialog[] found = new AlertDialog[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // The dialogs come from androidx, so their title uses appcompat's alertTitle
                    // id.
                    TextView t = d.isShowing() ? (TextView) d.findViewById(androidx.appcompat.R.id.alertTitle) : null;
                    if (t != null && title.equals(t.getText().toString())) found[0] = (AlertDialog) d;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void waitForToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void newerVersionDownloadsAndPassesItsMd5ToTheInstaller() throws Exception {
        String base = "http://127.0.0.1:" + AppTestSupport.server().port();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = updateDialog("发现新版本，是否更新？");
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("正在安装请稍候！");
        File apk = new File(Environment.getExternalStorageDirectory(), "qinghu.apk");
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(base + "/apk/qinghu-2.apk").build())
                .execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lantalio.qinghu.fileprovider", install.getData().getAuthority());
        // Without this flag the installer could not read the file-provider URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void forcedVersionOffersOnlyUpgradeOrExitAndAnMd5MismatchIsNotInstalled() throws Exception {
        String base = "http://127.0.0.1:" + AppTestSupport.server().port();
        java.lang.reflect.Field f = AppTestSupport.server().store().getClass().getDeclaredField("versions");
        f.setAccessible(true);
        List<JsonObject> versions = (List<JsonObject>) f.get(AppTestSupport.server().store());
        JsonObject forced = new JsonObject();
        forced.addProperty("channel", "main");
        forced.addProperty("version", 3);
        // canSkip false is what makes the app offer only upgrade or exit.
        forced.addProperty("canSkip", false);
        forced.addProperty("summary", "安全更新");
        versions.add(forced);
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = updateDialog("您的青鹄版本过旧，请下载后根据提示安装！");
            assertEquals("现在升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        } finally {
            // Removing the version in finally leaves the store as it was found, even when an
            // assertion fails.
            versions.remove(forced);
        }

        AppVersionResponse.AppVersion wrong = new AppVersionResponse.AppVersion();
        wrong.setUrl(base + "/apk/qinghu-2.apk");
        // The md5 check on the download must fail here, so no installer is started.
        wrong.setMd5("00000000000000000000000000000000");
        // The download is called directly, without going through the dialog.
        main.downloadApk(wrong, main);
        waitForToast("APK的MD5值校验不通过，请重新下载！");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
