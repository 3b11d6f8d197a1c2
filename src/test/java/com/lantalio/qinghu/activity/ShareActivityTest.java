package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Invite and share poster against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static String clip(Context context) {
        // The text of the clipboard's first item.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    @Test
    public void codeAndTextAreCopiedAndThePosterIsSavedWithTheCodeThenShared() throws Exception {
        AppTestSupport.login("13800000001");
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "QH1001".equals(((TextView) share.findViewById(R.id.tv_password)).getText().toString());
            }
        });
        share.findViewById(R.id.tv_copy).performClick();
        assertEquals("QH1001", clip(share));
        share.findViewById(R.id.tv_share_link).performClick();
        assertEquals("我在青鹄领券省钱，填我的邀请码QH1001一起来！", clip(share));

        share.findViewById(R.id.tv_share_poster).performClick();
        // The poster's file name carries the invite code.
        final File poster = new File(Environment.getExternalStorageDirectory(), "share-1QH1001.png");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The share dialog and a non-empty poster file are both waited for before the
                // dialog is used.
                return poster.length() > 0 && ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_gridview);
        // Picking item 0 starts a chooser that wraps the send intent in EXTRA_INTENT.
        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("分享给微信好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("我在青鹄领券省钱，填我的邀请码QH1001一起来！", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Picking a target closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
