/*
 * Tests SearchActivity's goods search against the local server: suggestions while typing, results
 * in the first tab, history, pasted links and share codes, sort columns, and an empty first page
 * searched a second time. setUp builds the activity and waits for its five tabs before each test.
 * search fills the box and taps tv_cancel to run the search. titles and waitForTitles read the
 * first tab's list through the static FindCouponFragment.currentInstance, which is read again on
 * every call.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.db.dao.SearchHistoryDao;
import com.lantalio.qinghu.fragment.CouponFindTabFragment;
import com.lantalio.qinghu.fragment.FindCouponFragment;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.dto.CouponItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Searching goods on the search screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.server();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Five tabs show that the tab list has loaded, and every test relies on it before reading
        // a tab.
        final TabLayout tabs = activity.findViewById(R.id.tab_layout);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 5;
            }
        });
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_key)).setText(keyword);
        // In these tests, tapping tv_cancel after the text is set runs the search for it.
        activity.findViewById(R.id.tv_cancel).performClick();
    }

    /** The titles the first (Taobao) tab shows. */
    private List<String> titles() {
        RecyclerView rv = FindCouponFragment.currentInstance.viewPager.findViewById(R.id.rv);
        // Laid out by hand at 1000x5000 so that the list binds its rows; titles come from the
        // bound children in display order.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.sp_title)).getText().toString());
        }
        return out;
    }

    private void waitForTitles(final String... expected) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // List equality needs the same count and the same order, which is what lets the
                // sort test check ordering.
                return titles().equals(Arrays.asList(expected));
            }
        });
    }

    @Test
    public void typedKeywordShowsSuggestionsThenMatchingGoodsAndLandsInHistory() {
        EditText box = activity.findViewById(R.id.et_search_key);
        // The box is focused before the text is typed, and the test then waits for the suggestion
        // list to become visible.
        box.requestFocus();
        box.setText("保温杯");
        final View suggestions = activity.findViewById(R.id.list_view);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return suggestions.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("不锈钢保温杯 500ml", FindCouponFragment.currentInstance.suggestAdapter.getItem(0));

        // Tapping with the keyword still in the box runs the search, and the keyword must then
        // appear in the history table.
        activity.findViewById(R.id.tv_cancel).performClick();
        waitForTitles("不锈钢保温杯 500ml");
        assertTrue(new SearchHistoryDao().queryAllKeyword().contains("保温杯"));

        RecyclerView rv = FindCouponFragment.currentInstance.viewPager.findViewById(R.id.rv);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's CouponItem travels in the data extra with its item id.
        assertEquals("600000002234", ((CouponItem) next.getSerializableExtra("data")).getItemId());
    }

    @Test
    public void linkedKeywordReachesTheSearchBoxAsWritten() throws Exception {
        // URLEncoder turns the space into +, each + into %2B and % into %25, so the screen must
        // decode both forms to get the text back as written.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://search?keyword=" + URLEncoder.encode("C++ 100%", "UTF-8")));
        final EditText box = Robolectric.buildActivity(SearchActivity.class, link).setup().get().findViewById(R.id.et_search_key);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return box.getText().length() > 0;
            }
        });
        assertEquals("C++ 100%", box.getText().toString());
    }

    @Test
    public void pastedGoodsLinkAndShareCodeFindTheirGoods() throws Exception {
        search("https://detail.tmall.com/item.htm?spm=a1&id=600000003351");
        waitForTitles("无线蓝牙耳机 降噪版");
        // a link search leaves no keyword for load-more to repeat: the footer closes again
        final SmartRefreshLayout more = FindCouponFragment.currentInstance.viewPager.findViewById(R.id.refresh_layout);
        more.setRefreshFooter(new ClassicsFooter(activity)); // MainActivity's default footer
        more.autoLoadMore();
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            public Boolean call() {
                return more.getState() == RefreshState.None;
            }
        });
        // the goods answer reaching a tab whose view isn't made yet lands in its list
        final CouponFindTabFragment unseen = new CouponFindTabFragment();
        unseen.findFragment = FindCouponFragment.currentInstance;
        // Called directly on a fragment that was never attached, so it has no view when the reply
        // arrives; the wait checks that its adapter still gets the one item.
        unseen.search("https://detail.tmall.com/item.htm?spm=a1&id=600000003351", true);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unseen.adapter != null && unseen.adapter.getItemCount() == 1;
            }
        });

        // Asks the server for a share code for an item link, then searches with that code inside
        // extra text; the search must still find that one item.
        String base = "http://127.0.0.1:" + AppTestSupport.server().port();
        String code;
        // try-with-resources closes the OkHttp Response and its body after the code is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(base
                + "/services/qhcoupon/api/tkl?url=" + base + "/go/item%3FitemId%3D600000004468").build()).execute()) {
            code = com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().get("extraData").getAsString();
        }
        search("【洗衣凝珠】" + code + " 打开手淘");
        waitForTitles("洗衣凝珠 52颗装");
    }

    @Test
    public void sortColumnsFlipTheirDirectionAndDefaultRestoresOrder() {
        search("旗舰店");
        // Two items in default order: a volume tap flips them, a second volume tap restores them,
        // and price keeps this order for these two items.
        waitForTitles("无线蓝牙耳机 降噪版", "洗衣凝珠 52颗装");
        View volume = activity.findViewById(R.id.tv_volume);
        volume.performClick();
        waitForTitles("洗衣凝珠 52颗装", "无线蓝牙耳机 降噪版");
        // The column's tag records its current direction, and the first tap gives descending.
        assertEquals("volume_desc", volume.getTag());
        volume.performClick();
        waitForTitles("无线蓝牙耳机 降噪版", "洗衣凝珠 52颗装");
        activity.findViewById(R.id.tv_price).performClick();
        waitForTitles("无线蓝牙耳机 降噪版", "洗衣凝珠 52颗装");
        // Tapping price leaves volume's tag at its last direction, which is ascending after the
        // second tap.
        assertEquals("volume_asc", volume.getTag());
        activity.findViewById(R.id.tv_integrated).performClick();
        // The integrated column resets the fragment's sortField to default.
        assertEquals("default", FindCouponFragment.currentInstance.sortField);
        // a selected column still draws its text and icon
        final boolean[] drawn = {false};
        TextView price = activity.findViewById(R.id.tv_price);
        // A ColorDrawable that only records that it was drawn, set as the top compound drawable.
        price.setCompoundDrawablesWithIntrinsicBounds(null, new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                drawn[0] = true;
            }
        }, null, null);
        price.setSelected(true);
        // Drawing the selected column into a 200x50 bitmap must reach the icon's draw.
        price.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(drawn[0]);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void emptyFirstPageIsSearchedOnceMore() throws Exception {
        // For a keyword with no goods, the empty view must show and the server must count two
        // searches for it.
        search("没有这种商品");
        final View empty = FindCouponFragment.currentInstance.viewPager.findViewById(R.id.ll_no_data);
        // searchedWords is private in the server's store, so it is read by reflection to see how
        // often each word was searched.
        final java.lang.reflect.Field f = AppTestSupport.server().store().getClass().getDeclaredField("searchedWords");
        f.setAccessible(true);
        final Map<String, Integer> searched = (Map<String, Integer>) f.get(AppTestSupport.server().store());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE && Integer.valueOf(2).equals(searched.get("没有这种商品"));
            }
        });
        // Once the count reaches 2, a real 300 ms pause and a looper idle give any third search
        // time to arrive, and the count must still be 2.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), searched.get("没有这种商品"));
    }

    @Test
    public void historyKeepsEachKeywordOnceAndClears() {
        search("耳机");
        waitForTitles("无线蓝牙耳机 降噪版");
        // The same keyword again must not add a second history row.
        search("耳机");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, Collections.frequency(new SearchHistoryDao().queryAllKeyword(), "耳机"));

        // Clearing must empty the history table and hide the history section.
        activity.findViewById(R.id.tv_clear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(new SearchHistoryDao().queryAllKeyword().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
    }
}
