package app.core.common.ad.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.video.VideoActivity;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import ad.stats.ViewIds;
import app.data.model.VideoItem;

/** J35: the SDK's entry screen shows the channel's video feed, and a tapped video opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class TestAdActivityTest {

    @Test
    public void feedLoadsAndOpensAVideo() {
        AppTestSupport.server();
        final TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.rv_video);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list.getChildCount() > 1 && list.getChildAt(0).findViewById(ViewIds.tv_media_title) != null;
            }
        });
        View row = list.getChildAt(0);
        String title = ((TextView) row.findViewById(ViewIds.tv_media_title)).getText().toString();
        assertTrue(title.length() > 0);

        // The feed drops taps within 500 ms of the last one (uptime starts near 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(ViewIds.layout_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, ((VideoItem) started.getSerializableExtra("data")).getTitle());
    }
}
