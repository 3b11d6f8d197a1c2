package com.lantalio.qinghu.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Temporary checks (not kept). */
@RunWith(RobolectricTestRunner.class)
public class J14ScratchTest {

    private static String dialogText() {
        if (ShadowDialog.getLatestDialog() == null) return null;
        TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void gdtAndBaidu() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login("13800000001");
        AppApplication.getInstance().setLastSignDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        final SignInMakeMoneyActivity page = Robolectric.buildActivity(SignInMakeMoneyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qinghu://task"))).setup().get();
        final RecyclerView list = page.findViewById(R.id.recycler_tasks);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        System.out.println("SCRATCH children " + list.getChildCount());
        for (int i = 1; i < 3; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 3000);
            final View row = list.getChildAt(i);
            row.findViewById(R.id.tv_gold_point).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            AppTestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ((TextView) row.findViewById(R.id.tv_task_count)).getText().toString().startsWith("1/");
                }
            });
            System.out.println("SCRATCH row " + i + " " + ((TextView) row.findViewById(R.id.tv_task_count)).getText() + " dialog=" + dialogText() + " gold=" + page.todayGold);
        }
        System.out.println("SCRATCH " + AppTestSupport.server().requests());
    }

    @Test
    public void gameTaskAndClose() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login("13800000001");
        WebViewH5ForGameActivity game = Robolectric.buildActivity(WebViewH5ForGameActivity.class,
                new Intent().putExtra("url", "http://cb.partner.example:887/tree")).setup().get();
        final String[] reply = new String[1];
        game.webView.callLocalHandler("taskJsHandler", "", new CallBackFunction() {
            public void onCallBack(String data) {
                reply[0] = data;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        System.out.println("SCRATCH task reply " + reply[0]);
        game.webView.callLocalHandler("webCloseRequest", "", null);
        System.out.println("SCRATCH finishing " + game.isFinishing());
    }

    @Test
    public void redPacket() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login("13800000003");
        AppPreferences.getInstance().setFirstTime(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final android.app.Dialog[] red = new android.app.Dialog[1];
        try {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.rl_background) != null) red[0] = d;
                return red[0] != null;
            }
        });
        } finally {
            System.out.println("SCRATCH dialogs " + ShadowDialog.getShownDialogs() + " " + AppTestSupport.server().requests() + " toast=" + ShadowToast.getTextOfLatestToast());
        }
        red[0].findViewById(R.id.rl_background).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogText() != null && dialogText().contains("获得金币");
            }
        });
        System.out.println("SCRATCH red " + dialogText() + " next=" + shadowOf(main).getNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("SCRATCH " + AppTestSupport.server().requests());
    }
}
