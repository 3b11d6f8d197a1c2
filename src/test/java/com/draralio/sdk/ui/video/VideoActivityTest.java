/*
 * Opens VideoActivity with a VideoItem parsed from JSON and checks the title, the author, and the
 * related-video list with an ad row at index 3. It also checks that tapping that ad opens
 * WebAdActivity and that the banner ends up with two pages. The SDK ad config and the static app
 * context are set before the activity is built, so they are in place when it is created. Loaded
 * content arrives later, so each check of it runs inside AppTestSupport.waitFor on a condition.
 */
package com.draralio.sdk.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.web.WebAdActivity;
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

/** A video opens on its own screen with its title and author above the videos and the ad related to it. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void aVideoOpensWithItsRelatedVideos() {
        AppTestSupport.sdkAdConfig();
        AppApplication2.appContext = RuntimeEnvironment.getApplication();
        // The JSON carries only an id and a title, so the author name asserted below comes from
        // somewhere other than this item.
        VideoItem item = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"春天的花\"}", VideoItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("data", item);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.ui_recycler_relation);
        // The header row, the four other videos of the stand-in with the relate ad (slot 5001) third, and the footer.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out by hand at 1080x5000 so that it has a size and
                // binds child views, which getChildAt can then return; the 5000 px height leaves
                // room for all seven rows.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 5000);
                // Seven items are expected: the header, four videos with the ad at index 3, and
                // the footer. The condition also waits until the ad row's holder has its adEntity
                // set.
                return list.getAdapter().getItemCount() == 7 && list.getChildViewHolder(list.getChildAt(3)) instanceof AdViewHolder
                        && ((AdViewHolder) list.getChildViewHolder(list.getChildAt(3))).adEntity != null;
            }
        });
        assertEquals("春天的花", ((TextView) activity.findViewById(ViewIds.ui_video_title)).getText().toString());
        assertEquals("生活小百科", ((TextView) activity.findViewById(ViewIds.ui_video_cp_name)).getText().toString());
        // Children 1 and 2 are the first two videos after the header row at index 0.
        assertEquals("城市夜景", ((TextView) list.getChildAt(1).findViewById(ViewIds.tv_media_title)).getText().toString());
        assertEquals("海边日落", ((TextView) list.getChildAt(2).findViewById(ViewIds.tv_media_title)).getText().toString());

        // the web ad opens its page
        list.getChildAt(3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), started.getComponent().getClassName());
        // The ad page is served by the local server, so the expected URL is built from the port it
        // runs on.
        assertEquals("http://127.0.0.1:" + AppTestSupport.server().port() + "/adpage/shop.html", started.getStringExtra("url"));

        // both banner ads of the stand-in's banner group, one page each
        final ViewGroup banner = activity.findViewById(ViewIds.ui_banner);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = banner.findViewById(ViewIds.ad_viewpager);
                // The banner's ViewPager may not exist yet, so the check tests it for null before
                // reading its adapter count.
                return pager != null && pager.getAdapter().getCount() == 2;
            }
        });
    }
}
