package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** Mine → media opens FollowActivity: the followed authors, paged, unfollow and follow again, an author's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FollowActivityTest {

    /**
     * Returns user 10004's follow record for this author, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject follow(String authorId) throws Exception {
        for (JsonObject f : (List<JsonObject>) AppTestSupport.standInState("follows")) {
            if ("10004".equals(f.get("userId").getAsString()) && authorId.equals(f.get("authorId").getAsString())) return f;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followedAuthorsArePagedUnfollowedFollowedAndOpened() throws Exception {
        AppTestSupport.login("13800000004");
        // Twelve followed authors (two pages of ten): the three seed authors and nine more.
        List<JsonObject> follows = (List<JsonObject>) AppTestSupport.standInState("follows");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (int i = 0; i < 12; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", "10004");
            // i 0–2 give 301–303 and i 3–11 give 393–401: twelve distinct ids.
            f.addProperty("authorId", String.valueOf(i < 3 ? 301 + i : 390 + i));
            mine.add(f);
        }
        // These records live in shared server state, so the finally block removes them for the
        // other tests.
        follows.addAll(mine);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The tab switch is posted to the main looper. Idling attaches the fragment before
            // findFragmentByTag.
            main.tabHost.setCurrentTabByTag("我的");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.tv_media).performClick();
            // The screen is started through the application context, so it is recorded on the
            // application's shadow.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FollowActivity.class.getName(), started.getComponent().getClassName());
            FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, started).setup().get();
            assertEquals("粉丝", activity.tabLayout.getTabAt(1).getText().toString());

            View page = activity.fragments.get(0).getView();
            final RecyclerView list = page.findViewById(R.id.recycler_media_list);
            // The first load shows one page of ten. The pull brings in the other two.
            AppTestSupport.waitForTimed(count(list, 10));
            AppTestSupport.pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) page.findViewById(R.id.media_refresh_layout), true);
            AppTestSupport.waitForTimed(count(list, 12));

            View first = list.getChildAt(0);
            assertEquals("301", ((TextView) first.findViewById(R.id.tv_item_name)).getText().toString());
            final TextView button = first.findViewById(R.id.tv_item_follow);
            // Each tap waits for the label to flip, then checks the server record is gone or back.
            button.performClick();
            AppTestSupport.waitForTimed(label(button, "关注"));
            assertNull(follow("301"));
            button.performClick();
            AppTestSupport.waitForTimed(label(button, "已关注"));
            assertNotNull(follow("301"));

            first.performClick();
            Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AuthorURIActivity.class.getName(), author.getComponent().getClassName());
            assertEquals("301", author.getStringExtra("authorId"));
        } finally {
            follows.removeAll(mine);
            // Re-following may create a new record not in mine, so it is removed separately.
            // remove(null) does nothing.
            follows.remove(follow("301"));
        }
    }

    private static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        };
    }

    private static Callable<Boolean> label(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }
}
