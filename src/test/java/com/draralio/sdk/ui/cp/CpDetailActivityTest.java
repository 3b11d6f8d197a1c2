package com.draralio.sdk.ui.cp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.video.VideoActivity;
import com.google.gson.Gson;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ad.stats.ViewIds;
import app.data.model.Provider;

/** The author (CP) page lists the author's videos page by page until a page comes back empty. */
@RunWith(RobolectricTestRunner.class)
public class CpDetailActivityTest {

    @Test
    public void listsTheAuthorsVideosUntilTheLastPage() {
        // The server is started, and the app pointed at it, before the activity makes its first
        // request.
        AppTestSupport.server();
        Provider cp = new Gson().fromJson("{\"name\":\"cp9\",\"logo\":\"作者九\"}", Provider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailActivity.class)
                .putExtra("provider", cp).putExtra("type", 1);
        CpDetailActivity activity = Robolectric.buildActivity(CpDetailActivity.class, intent).setup().get();
        // The list is the first view in the activity's content.
        final RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Pages of two, one and none: the footer ends at "no more" after the three videos.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
                // The last laid-out child is taken as the footer, so the list must be tall enough
                // to show every row.
                TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
                // 5 rows = the header, 3 videos and the footer.
                return list.getAdapter().getItemCount() == 5 && "没有更多了".equals(footer.getText().toString());
            }
        });
        // Row 0 is the header; its nickname shows the provider's "logo" value.
        assertEquals("作者九", ((TextView) list.getChildAt(0).findViewById(ViewIds.tv_nickName)).getText().toString());
        for (int i = 1; i <= 3; i++) {
            assertEquals("cp9 的视频 " + i, ((TextView) list.getChildAt(i).findViewById(ViewIds.tv_ad_title)).getText().toString());
        }

        // Row 2 is the author's second video.
        list.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
    }
}
