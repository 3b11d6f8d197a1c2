package app.core.common.ad.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.feed.InnerViewHolder;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.ui.video.feedsytle.InnerFeedViewHolder;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import ad.stats.ViewIds;
import app.data.model.Provider;
import app.data.model.VideoItem;

/**
 * The SDK's entry screen shows the channel's video feed page by page, a tapped video opens its screen and a
 * tapped author the author's page; its second tab lists videos and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAdActivityTest {

    @Test
    public void feedLoadsAndOpensAVideo() throws Exception {
        // another user's like on the first video, which its row counts
        new java.net.URL("http://127.0.0.1:" + AppTestSupport.server().port() + "/user/like?id=v1&user_hash=other").openStream().close();
        final TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.rv_video);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric lays nothing out by itself. Measure and layout make the list create
                // its rows.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                // More than one child, with a title in the first, means the first page has been
                // bound.
                return list.getChildCount() > 1 && list.getChildAt(0).findViewById(ViewIds.tv_media_title) != null;
            }
        });
        View row = list.getChildAt(0);
        String title = ((TextView) row.findViewById(ViewIds.tv_media_title)).getText().toString();
        assertTrue(title.length() > 0);
        // the first video of the stand-in lasts 3 s
        assertEquals("00:03", ((TextView) row.findViewById(ViewIds.tv_media_video_time)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(ViewIds.tv_like)).getText().toString());

        // The feed drops taps within 500 ms of the last one (uptime starts near 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(ViewIds.layout_content).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // next start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, ((VideoItem) started.getSerializableExtra("data")).getTitle());

        row.findViewById(ViewIds.layout_cp_header).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("生活小百科", ((Provider) started.getSerializableExtra("provider")).getLogo());

        // load more adds the videos after the first page, and the short page ends the feed
        waitForEndOfList(list);
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
            if (vh instanceof InnerViewHolder) {
                // add returns false on a repeat, so a video listed twice fails here.
                assertTrue(titles.add(((InnerViewHolder) vh).media.getTitle()));
            }
        }
        // Five different titles over all pages.
        assertEquals(5, titles.size());
    }

    @Test
    public void videoFeedTabListsVideosAndAds() throws Exception {
        AppTestSupport.server();
        final TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick(); // the tab 视频流
        final Set<Class<?>> rows = new HashSet<Class<?>>();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = activity.findViewById(ViewIds.ui_recycler);
                if (list == null) {
                    return false;
                }
                list.measure(0, 0);
                // A tall layout binds many rows at once, so ads and videos show together.
                list.layout(0, 0, 1080, 6000);
                rows.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    // Ad rows come in several holder classes; all of them count as one.
                    rows.add(vh instanceof AdViewHolder ? AdViewHolder.class : vh.getClass());
                }
                return rows.contains(InnerFeedViewHolder.class) && rows.contains(AdViewHolder.class);
            }
        });
        final RecyclerView list = activity.findViewById(ViewIds.ui_recycler);
        InnerFeedViewHolder first = (InnerFeedViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertEquals("生活小百科", first.cpNameH.getText().toString());

        // one request a page while a load runs: each video is listed once, to the last page's
        final java.util.List<String> titles = new java.util.ArrayList<String>();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                // 20000 px high, so every loaded row is laid out and the next page is asked for.
                list.layout(0, 0, 1080, 20000);
                titles.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    if (vh instanceof InnerFeedViewHolder) {
                        titles.add(((InnerFeedViewHolder) vh).video.getTitle());
                    }
                }
                return titles.size() >= 5;
            }
        });
        // A video listed twice would mean a page was requested twice.
        assertEquals(titles.size(), new HashSet<String>(titles).size());

        // at the end the footer says so, and nothing more is asked while the screen stays open
        waitForEndOfList(list);
        ((java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppTestSupport.server().port() + "/end-reached")
                .openConnection()).getResponseCode(); // a mark in the stand-in's request log
        // Twenty layout passes, with looper and real time between them, give the list every chance
        // to ask for more.
        for (int i = 0; i < 20; i++) {
            list.requestLayout();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        java.util.List<String> after = AppTestSupport.server().requests();
        // The marker is sent once, so lastIndexOf finds that request.
        String asked = after.subList(after.lastIndexOf("GET /end-reached"), after.size()).toString();
        assertTrue(asked, !asked.contains("/video/detail"));
    }

    /** Lays the whole list out until its footer says there is nothing more. */
    private static void waitForEndOfList(final RecyclerView list) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 20000);
                // The footer is a plain TextView and is the last child.
                View last = list.getChildAt(list.getChildCount() - 1);
                return last instanceof TextView && "没有更多了".equals(((TextView) last).getText().toString());
            }
        });
    }
}
