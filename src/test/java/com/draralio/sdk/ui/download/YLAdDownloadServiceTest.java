package com.draralio.sdk.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.download.db.DownloadDbHelper;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import ad.entity.AdEntity;
import ad.stats.ViewIds;
import stubs.server.SdkAdHandlers;
import ylad.click.AdClickHandler;

/** A click on a download ad: the download dialog, the APK from the stand-in, its record in downloadDB. */
@RunWith(RobolectricTestRunner.class)
public class YLAdDownloadServiceTest {

    @Test
    public void clickOnDownloadAdDownloadsTheApkAndRecordsIt() {
        AdEntity ad = AppTestSupport.loadFeedAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFrameLayout adView = new AdFrameLayout(activity);
        // The ad view is passed both as the clicked view and as the last argument.
        AdClickHandler.onAdViewClick(activity, adView, ad, adView);

        // the dialog asks first; "yes" starts the download service
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A tap on "yes" only queues the service intent; Robolectric does not run services itself.
        dialog.getWindow().getDecorView().findViewById(ViewIds.yes).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // the app's icon is a PNG; Robolectric hands out the framework's adaptive icon unless told
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(YLAdDownloadService.class.getName(), start.getComponent().getClassName());
        // The service is built with the intent the dialog sent: flags 0, start id 1.
        Robolectric.buildService(YLAdDownloadService.class, start).create().startCommand(0, 1);

        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one row for the APK's URL, so a second click or retry must not add
                // another.
                return count("select * from downad where downurl like '%qinghu_game.apk'") == 1;
            }
        });
        // Only the first row is read; the wait above shows there is one for this APK.
        Cursor row = DownloadDbHelper.getInstance(app).getReadableDatabase().rawQuery("select apkpath, state from downad", null);
        row.moveToFirst();
        File apk = new File(row.getString(0));
        assertEquals(64 * 1024, apk.length());
        assertEquals(1001, row.getInt(1));
        row.close();
        // the show and, half a second after the download, the finish went to the ad's tracking URLs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkAdHandlers.TRACKED.toString().contains("/adtrack/download_finish?slot=game");
            }
        });
        // The show report is sent before the finish report, so it is checked only after the finish
        // has arrived.
        assertTrue(SdkAdHandlers.TRACKED.toString().contains("/adtrack/show?slot=game"));
        // the installer got the APK through the app's FileProvider, with the read grant
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * The cursor is closed even when getCount throws.
     */
    private static int count(String sql) {
        Cursor c = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
