package com.draralio.sdk.ui.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ad.stats.ViewIds;
import app.core.AppApplication2;
import app.core.common.ad.display.TestAdActivity;
import app.data.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class TmpSdk2SmokeTest {

    @Test
    public void videoActivity() {
        AppTestSupport.server();
        AppApplication2.appContext = RuntimeEnvironment.getApplication();
        VideoItem item = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"春天的花\"}", VideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("data", item);
        final VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        final RecyclerView list = a.findViewById(ViewIds.ui_recycler_relation);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 3000);
                System.out.println("relate count " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
                return list.getAdapter().getItemCount() > 3;
            }
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView t = c.findViewById(ViewIds.tv_media_title);
            System.out.println("row " + i + " " + c.getClass().getSimpleName() + " " + (t == null ? "-" : t.getText()));
        }
        System.out.println("title " + ((TextView) a.findViewById(ViewIds.ui_video_title)).getText());
    }

    @Test
    public void videoFeedTab() {
        AppTestSupport.server();
        final TestAdActivity a = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = a.findViewById(ViewIds.ui_recycler);
                if (list == null) return false;
                list.measure(0, 0);
                list.layout(0, 0, 1080, 3000);
                System.out.println("feed2 count " + list.getAdapter().getItemCount());
                return list.getAdapter().getItemCount() > 2;
            }
        });
    }
}
