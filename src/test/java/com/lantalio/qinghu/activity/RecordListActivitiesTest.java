package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.fragment.FindCouponFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The local favourites and browsing history (SQLite) list their rows newest first; a row opens NewDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivitiesTest {

    /** Records keep their time in whole seconds (of the real clock): waits for the next second. */
    private static void nextSecond() {
        try {
            // Sleeps until 10 ms past the next whole second, e.g. at x.340 s it sleeps 1000 − 340
            // + 10 = 670 ms. Two records in the same second would have equal times, and
            // newest-first order would not be fixed.
            Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RecyclerView results() {
        // The results list is the rv on the fragment's current pager page.
        RecyclerView rv = FindCouponFragment.currentInstance.viewPager.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static String title(RecyclerView list, int row) {
        // Laid out again on each call, because clicks and adapter changes replace child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    private static NewDetailActivity open(Intent intent) {
        assertEquals(NewDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
    }

    @Test
    public void longPressedSearchResultsAreFavouritesNewestFirstOnceEachAndOpen() {
        AppTestSupport.server();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The steps below reach the fragment through currentInstance, so both it and its pager
        // must exist first.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FindCouponFragment.currentInstance != null && FindCouponFragment.currentInstance.viewPager != null;
            }
        });
        ((EditText) search.findViewById(R.id.et_search_key)).setText("旗舰店");
        search.findViewById(R.id.tv_cancel).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results().getChildCount() == 2;
            }
        });
        // an answer that repeats a listed goods item (as a second search's can) adds no row
        Object again = new com.lantalio.qinghu.toolslibary.http.callback.ResponseParser()
                .parse("{\"type\":\"TMALL\",\"itemId\":\"600000004468\"}", app.dto.CouponItem.class);
        // addItems returns the number of rows it added; 0 means the item whose itemId was already
        // listed was dropped.
        assertEquals(0, ((com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter) results().getAdapter())
                .addItems(java.util.Collections.singletonList((app.dto.CouponItem) again), false));
        results().getChildAt(0).performLongClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // Each press falls in its own second, so favourites have distinct times.
        nextSecond();
        results().getChildAt(1).performLongClick();
        // A third press on a favourite removes it, a fourth adds it again: one row per goods.
        nextSecond();
        // Removing row 0 and adding it again makes it the newest favourite, so it lists first,
        // above row 1.
        results().getChildAt(0).performLongClick();
        assertEquals("已移除收藏", ShadowToast.getTextOfLatestToast());
        nextSecond();
        results().getChildAt(0).performLongClick();

        FavoriteRecordListActivity favourites = Robolectric.buildActivity(FavoriteRecordListActivity.class).setup().get();
        RecyclerView list = favourites.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("无线蓝牙耳机 降噪版", title(list, 0));
        assertEquals("洗衣凝珠 52颗装", title(list, 1));
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_record).getVisibility());
        list.getChildAt(1).performClick();
        NewDetailActivity detail = open(shadowOf(favourites).getNextStartedActivity());
        // Favourites open the item page on the local server, with the goods' itemId in the URL.
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().contains("600000004468"));
    }

    @Test
    public void browsingHistoryListsNewestFirstAndOpensTheRow() {
        AppTestSupport.server();
        NaviRecordListActivity empty = Robolectric.buildActivity(NaviRecordListActivity.class).setup().get();
        // With no history, the empty-state text is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_record).getVisibility());
        NavigateRecordDao history = new NavigateRecordDao();
        history.add("https://news.example/a", 2, "", "先读的");
        // The second record must land in a later second than the first, or the order below has no
        // fixed answer.
        nextSecond();
        history.add("https://news.example/b", 2, "", "后读的");

        NaviRecordListActivity activity = Robolectric.buildActivity(NaviRecordListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("后读的", title(list, 0));
        assertEquals("先读的", title(list, 1));
        list.getChildAt(1).performClick();
        NewDetailActivity detail = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://news.example/a", shadowOf(detail.webView).getLastLoadedUrl());
    }
}
