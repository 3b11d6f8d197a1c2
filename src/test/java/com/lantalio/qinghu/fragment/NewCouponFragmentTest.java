package com.lantalio.qinghu.fragment;

import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.activity.MessageActivity;
import com.lantalio.qinghu.activity.SearchActivity;
import com.lantalio.qinghu.activity.ActivityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import app.dto.CouponItem;

/** The coupon home tab (惠), MainActivity's first tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewCouponFragmentTest {

    private MainActivity main;

    /**
     * The tabs arrive over the network. The wait lasts until at least one tab fragment exists, so
     * callers can index home.fragments.
     */
    private NewCouponFragment startHome() {
        AppTestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewCouponFragment home = (NewCouponFragment) main.getSupportFragmentManager().findFragmentByTag("惠");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.fragments != null && !home.fragments.isEmpty();
            }
        });
        return home;
    }

    /**
     * Counts 0 while no adapter is set, so a wait can poll before the list is populated.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeTabShowsTabsBannerIconsListAndOpensTheTappedItem() throws Exception {
        final NewCouponFragment home = startHome();
        assertEquals("综合", home.tabParas.get(0).getType());
        assertEquals("精选", home.tabParas.get(1).getType());
        assertTrue(home.fragments.get(1) instanceof TaskFragment);
        final CouponMainFragment first = (CouponMainFragment) home.fragments.get(0);
        final RecyclerView icons = first.getView().findViewById(R.id.mainIconRecycler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first page must show 10 rows, the banner and 6 icons together before the
                // test taps anything.
                return count(first.couponList) == 10 && first.bannerLoaded && count(icons) == 6;
            }
        });
        // The icon answer is saved in a "main_icon" file under files dir and read here as UTF-8.
        assertTrue(new String(Files.readAllBytes(new File(main.getFilesDir(), "main_icon").toPath()), "UTF-8").contains("拼多多"));

        // the banner's first page (a qinghu://activity link) opens the activity list
        ViewPager bannerPages = (ViewPager) ((ViewGroup) first.getView().findViewById(R.id.mainBanner)).getChildAt(0);
        bannerPages.getChildAt(0).performClick();
        assertEquals(ActivityListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Robolectric does not lay the list out on its own. Without this manual measure and a
        // 20000-pixel-tall layout, findViewHolderForAdapterPosition(0) returns null. measure(0, 0)
        // passes UNSPECIFIED specs.
        first.couponList.measure(0, 0);
        first.couponList.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder row = first.couponList.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("纯棉短袖T恤 男款 夏季", ((CouponItem) detail.getSerializableExtra("data")).getTitle());

        // load more brings the second page
        AppTestSupport.pull(first.refreshLayout, true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 10 rows from page 1 plus 2 from page 2 make 12.
                return count(first.couponList) == 12;
            }
        });

        home.getView().findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.parent_interstitial).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // entering another tab loads its list
        home.viewPager.setCurrentItem(2);
        final TaskFragment clothes = (TaskFragment) home.fragments.get(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clothes.adapter != null && clothes.adapter.getItemCount() == 2;
            }
        });
    }

    /** Load more counts pages 2..25 and then starts again at 1. */
    @Test
    public void loadMoreWrapsAfterPage25() {
        final NewCouponFragment home = startHome();
        final CouponMainFragment first = (CouponMainFragment) home.fragments.get(0);
        // 25 pulls in all. Pulls 1 to 24 ask for pages 2 to 25, and pull 25 must ask for page 1
        // again.
        for (int page = 2; page <= 26; page++) {
            final String expected = String.valueOf(page > 25 ? 1 : page);
            AppTestSupport.pull(first.refreshLayout, true);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(lastListPage());
                }
            });
        }
        assertEquals("1", lastListPage());
    }

    /**
     * Scans the requests newest first and returns the pageNum digits of the last list request, or
     * null if none was made.
     */
    private static String lastListPage() {
        List<String> all = AppTestSupport.server().requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).startsWith("GET /services/qhcoupon/api/list/taobaoke?pageNum=")) {
                return all.get(i).replaceAll(".*pageNum=(\\d+).*", "$1");
            }
        }
        return null;
    }
}
