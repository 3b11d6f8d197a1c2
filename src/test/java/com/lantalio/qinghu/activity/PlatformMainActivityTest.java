/*
 * Opens PlatformMainActivity from a VIEW link whose infoUrl query names a platform home on the
 * local server. It checks the toolbar title, the first tab's goods, the header grid,
 * pull-to-refresh paging and the link behind the main image. open asserts that the link resolves
 * to this activity through its declared intent filter before building it. tabTitles lays out the
 * first tab's list by hand and waits until it has rows. The last test checks that an absolute
 * infoUrl is fetched under the services base and that a link to another host sends no request.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.PlatformCouponFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The platform page opened by a VIEW link carrying infoUrl. */
@RunWith(RobolectricTestRunner.class)
public class PlatformMainActivityTest {

    private PlatformMainActivity open(String link) {
        AppTestSupport.server();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity matches the link against the manifest's intent filters, so a changed
        // scheme or host fails here and not at a later step.
        assertEquals(PlatformMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(PlatformMainActivity.class, intent).setup().get();
    }

    /** The titles the first tab's list shows, once it shows any. */
    private static List<String> tabTitles(final PlatformMainActivity activity) {
        final List<String> out = new ArrayList<String>();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The ViewPager may not have created the first tab's view yet, so the condition
                // returns false until it has.
                RecyclerView rv = activity.viewPager.findViewById(R.id.recycler_view);
                if (rv == null) return false;
                // Measured and laid out by hand at 1000x5000 so that the list binds child rows
                // that can be read.
                rv.measure(0, 0);
                rv.layout(0, 0, 1000, 5000);
                // Cleared on each try so that a retry does not add to titles read on an earlier
                // pass.
                out.clear();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    out.add(((TextView) rv.getChildAt(i).findViewById(R.id.sp_title)).getText().toString());
                }
                return !out.isEmpty();
            }
        });
        return out;
    }

    @Test
    public void relativeInfoUrlShowsHeaderBannersAndTabGoods() {
        final PlatformMainActivity activity = open("qinghu://platform?infoUrl=qhcoupon/api/platform-home/JD");
        List<String> titles = tabTitles(activity);
        assertEquals("京东", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(2, titles.size());
        assertTrue(titles.contains("机械键盘 青轴 87键"));
        // The header grid shows exactly one entry for this platform.
        assertEquals(1, activity.gridRecycler.getAdapter().getItemCount());
        // pulling down asks for the next page, here an empty one, and the header closes again
        final PlatformCouponFragment tab = (PlatformCouponFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.refreshLayout.autoRefresh();
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            public Boolean call() {
                // pageNum 2 shows that the next page was requested, and state None shows that the
                // refresh has finished.
                return tab.pageNum == 2 && activity.refreshLayout.getState() == RefreshState.None;
            }
        });

        activity.mainImageView.performClick();
        // The main image opens the search screen's VIEW URI, with the keyword and channel
        // percent-encoded as UTF-8.
        assertEquals("shopapp://search?keyword=%E9%94%AE%E7%9B%98&channel=%E4%BA%AC%E4%B8%9C",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTabWithoutAnAddressListsFromTheDefaultOne() {
        // the stand-in's SUNING tab 精选 has an empty url
        PlatformMainActivity activity = open("qinghu://platform?infoUrl=qhcoupon/api/platform-home/SUNING");
        assertFalse(tabTitles(activity).isEmpty());
        // The request log must show the default list path asked for page 1.
        assertTrue(AppTestSupport.server().requests().toString().contains("list/taobaoke?pageNum=1&type="));
    }

    @Test
    public void absoluteUrlsAreFetchedOnlyUnderTheServicesBase() throws Exception {
        PlatformMainActivity activity = open(
                "qinghu://platform?infoUrl=https://gate.platform.example/services/qhcoupon/api/platform-home/TMALL");
        // the TMALL tab's url is absolute (https://gate.shop.example/...)
        assertTrue(tabTitles(activity).contains("洗衣凝珠 52颗装"));

        activity = open("qinghu://platform?infoUrl=https://elsewhere.example/services/qhcoupon/api/platform-home/VIP");
        // A request to another host sends nothing the test can wait on, so a real 300 ms pause and
        // a looper idle give any late reply time to land before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertFalse(AppTestSupport.server().requests().toString().contains("platform-home/VIP"));
    }
}
