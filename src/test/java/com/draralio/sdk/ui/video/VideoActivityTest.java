package com.draralio.sdk.ui.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import app.data.model.VideoItem;

/** J35: a video opens on its own screen with its title above the videos related to it. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void aVideoOpensWithItsRelatedVideos() {
        AppTestSupport.server();
        AppApplication2.appContext = RuntimeEnvironment.getApplication();
        VideoItem item = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"春天的花\"}", VideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("data", item);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.ui_recycler_relation);
        // The header row, the two other videos of the stand-in, and the footer.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 3000);
                return list.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("春天的花", ((TextView) activity.findViewById(ViewIds.ui_video_title)).getText().toString());
        assertEquals("城市夜景", ((TextView) list.getChildAt(1).findViewById(ViewIds.tv_media_title)).getText().toString());
        assertEquals("海边日落", ((TextView) list.getChildAt(2).findViewById(ViewIds.tv_media_title)).getText().toString());
    }
}
