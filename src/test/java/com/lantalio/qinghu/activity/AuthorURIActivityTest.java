package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An article's author opens AuthorURIActivity: the header and the tab lists of the author's items, paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AuthorURIActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void authorHeaderAndPagedItemLists() throws Exception {
        AppTestSupport.server();
        // Ten more items of the author, so that its list has a second page.
        List<JsonObject> feed = (List<JsonObject>) AppTestSupport.standInState("feed");
        List<JsonObject> extra = new ArrayList<JsonObject>();
        for (int i = 0; i < 10; i++) {
            JsonObject item = feed.get(0).deepCopy();
            // The ids "940" to "949" keep the ten copies apart.
            item.addProperty("id", "94" + i);
            item.addProperty("type", "0");
            extra.add(item);
        }
        feed.addAll(extra);
        try {
            MediaNewsDetailsActivity details = MediaNewsDetailsActivityTest.openFirstArticle();
            details.findViewById(R.id.iv_media_author).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthorURIActivity.class.getName(), started.getComponent().getClassName());
            final AuthorURIActivity author = Robolectric.buildActivity(AuthorURIActivity.class, started).setup().get();
            AppTestSupport.waitForTimed(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A fans count of "0" shows that the author header has been loaded.
                    return "0".equals(((TextView) author.findViewById(R.id.tv_author_fans_number)).getText().toString());
                }
            });
            assertEquals("生活小百科", ((TextView) author.findViewById(R.id.tv_top_title)).getText().toString());
            assertEquals(5, author.tabLayout.getTabCount());
            assertEquals("小视频", author.tabLayout.getTabAt(4).getText().toString());

            final RecyclerView list = author.fragments.get(0).getView().findViewById(R.id.recycler_media_list);
            // The first page holds 10 items; pulling for more brings the rest, 12 in all.
            AppTestSupport.waitForTimed(count(list, 10));
            assertEquals("冬季保暖的五个小妙招", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_image1_title)).getText().toString());
            AppTestSupport.pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) author.fragments.get(0).getView()
                    .findViewById(R.id.media_refresh_layout), true);
            AppTestSupport.waitForTimed(count(list, 12));
            // Every tab lists the same author's items.
            AppTestSupport.waitForTimed(count((RecyclerView) author.fragments.get(4).getView().findViewById(R.id.recycler_media_list), 10));
        } finally {
            // The extra items are removed even when an assertion fails, so the feed is left as it
            // was found.
            feed.removeAll(extra);
        }
    }

    private static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the fragment has set up its list.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        };
    }
}
