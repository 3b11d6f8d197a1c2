package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MediaActivity, which nothing starts, started by intent shows its fixed tabs with their lists. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    @Test
    public void fixedTabsListTheirItems() {
        // The server must be running before setup, because the tab lists request their items while
        // the activity starts.
        AppTestSupport.server();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        assertEquals(6, activity.tabLayout.getTabCount());
        // Index 1, not 0, is the 推荐 tab. The list checked below belongs to that second fragment.
        assertEquals("推荐", activity.tabLayout.getTabAt(1).getText().toString());
        final RecyclerView list = activity.fragments.get(1).getView().findViewById(R.id.recycler_media_list);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Wait for a laid-out child as well as the item count. The adapter can report 2
                // before any row is bound, and getChildAt(0) would then be null.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0;
            }
        });
        assertEquals("冬季保暖的五个小妙招", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_image1_title)).getText().toString());
    }
}
