package com.lantalio.qinghu.activity;

import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.CouponMainFragment;
import com.lantalio.qinghu.fragment.MiaoShaMainPageFragment;
import com.lantalio.qinghu.fragment.NewCouponFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The flash-sale rounds; and which round counts as the current one (also on the home strip). */
@RunWith(RobolectricTestRunner.class)
public class MiaoShaListActivityTest {

    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
    private TimeZone saved;
    private String[] seedTimes;

    @Before
    public void setUp() {
        // the stand-in dates its rounds in China time, as the app's users see them
        saved = TimeZone.getDefault();
        // The default time zone is JVM-wide, so it is restored in tearDown.
        TimeZone.setDefault(CHINA);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
        // setMiaoshaTimes returned the earlier rounds. Putting them back keeps later tests, which
        // share the server, unaffected.
        if (seedTimes != null) AppTestSupport.server().store().setMiaoshaTimes(seedTimes);
    }

    /** Today's rounds: midnight, one between midnight and now, and (unless allStarted) one later today. */
    private void roundsAroundNow(boolean allStarted) {
        Calendar c = Calendar.getInstance(CHINA);
        // Seconds since midnight in China time, from 0 to 86399.
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // One round halfway from midnight to now, another halfway from now to 23:59:59. At
        // 10:00:00 (36000 s) they are 05:00:00 and 16:59:59.
        String started = time(now / 2), later = time(now + (86399 - now) / 2);
        String[] times = allStarted ? new String[]{"00:00:00", started} : new String[]{"00:00:00", started, later};
        // Keep the previous times for tearDown.
        seedTimes = AppTestSupport.server().store().setMiaoshaTimes(times);
    }

    private static String time(int s) {
        // Formats seconds as HH:mm:ss. For example, 61199 gives "16:59:59".
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The titles shown by the page fragment of a round. */
    private static List<String> goods(ViewPager pager, int round) {
        // instantiateItem returns the pager's fragment for that position.
        MiaoShaMainPageFragment page = (MiaoShaMainPageFragment) pager.getAdapter().instantiateItem(pager, round);
        RecyclerView list = page.recyclerView;
        // Measure and lay out a 20000-pixel-tall area so every row has a view holder. Unbound
        // positions would give null below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sp_title)).getText().toString());
        }
        return titles;
    }

    private static void waitForGoods(final ViewPager pager, final int round) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the pager has selected this round and its fragment's adapter holds
                // items.
                return pager.getAdapter() != null && pager.getCurrentItem() == round
                        && ((MiaoShaMainPageFragment) pager.getAdapter().instantiateItem(pager, round)).adapter != null
                        && ((MiaoShaMainPageFragment) pager.getAdapter().instantiateItem(pager, round)).adapter.getItemCount() > 0;
            }
        });
    }

    @Test
    public void showsTheRunningRoundAndAnotherRoundWhenChosen() {
        AppTestSupport.server();
        roundsAroundNow(false);
        MiaoShaListActivity activity = Robolectric.buildActivity(MiaoShaListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.page_miaosha);
        // The midnight round is past and the third has not begun, so the running round at index 1
        // is current.
        waitForGoods(pager, 1);
        assertEquals(Arrays.asList("纯棉短袖T恤 男款 夏季", "机械键盘 青轴 87键", "运动跑鞋 轻便透气"), goods(pager, 1));

        MagicIndicator tabs = activity.findViewById(R.id.magic_indicator_miaosha);
        // The not-yet-started round's tab is labelled 提前抢.
        View third = findTab(tabs, "提前抢");
        third.performClick();
        waitForGoods(pager, 2);
        assertEquals(3, goods(pager, 2).size());
    }

    @Test
    public void whenEveryRoundHasStartedTheLastOneIsCurrent() {
        AppTestSupport.server();
        roundsAroundNow(true);
        MiaoShaListActivity activity = Robolectric.buildActivity(MiaoShaListActivity.class).setup().get();
        // With no later round, the last started round (index 1) is current.
        waitForGoods((ViewPager) activity.findViewById(R.id.page_miaosha), 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewCouponFragment home = (NewCouponFragment) main.getSupportFragmentManager().findFragmentByTag("惠");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.fragments != null && !home.fragments.isEmpty();
            }
        });
        CouponMainFragment first = (CouponMainFragment) home.fragments.get(0);
        // The home strip picks the same current round.
        waitForGoods((ViewPager) first.getView().findViewById(R.id.page_miaosha), 1);
    }

    @Test
    public void withNoRoundsTheListStaysEmpty() {
        AppTestSupport.server();
        // Called with no times, so there are no rounds at all.
        seedTimes = AppTestSupport.server().store().setMiaoshaTimes();
        MiaoShaListActivity activity = Robolectric.buildActivity(MiaoShaListActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.page_miaosha);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // No rounds means no pages.
        assertEquals(0, pager.getAdapter().getCount());
    }

    /** The tab view holding a text (the magic indicator's title views). */
    private static View findTab(View root, String text) {
        // The title view may not be clickable itself. Climb to the nearest ancestor with a click
        // listener.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findTab(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
