package com.draralio.sdk.ui.ad.core.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import ad.stats.ViewIds;
import app.core.common.ad.display.TestAdActivity;
import stubs.server.SdkAdHandlers;
import stubs.server.SdkHandlers;

/** The SDK's feed places the configured ads among its videos, shows them and reports their show and click to the tracking URLs. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    @Test
    public void feedShowsItsAdAndReportsTheShow() {
        AppTestSupport.sdkAdConfig();
        // TRACKED is a static list shared by every test in the JVM, so only entries after this
        // index count for this test.
        final int from = SdkAdHandlers.TRACKED.size();
        TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.rv_video);
        // A one-element array so the anonymous Callable can hand the found holder back.
        final AdViewHolder[] ad = {null};
        AppTestSupport.waitFor(shown(list, "2001", ad));
        // slot 2001 comes after the first 3 videos, with its own ad from the SDK's server
        assertEquals(3, list.getChildAdapterPosition(ad[0].itemView));
        assertEquals("三消闯关，每天领金币", ((TextView) ad[0].itemView.findViewById(ViewIds.tv_ad_desc)).getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Server threads append to REPORTS, so it is read under its lock.
                synchronized (SdkHandlers.REPORTS) {
                    return SdkHandlers.REPORTS.toString().contains("adshow");
                }
            }
        });
        // the row's root is the SDK's AdLinearLayout, so its expose goes to the ad's show URL and a tap to its click URL
        AppTestSupport.waitFor(tracked(from, "/adtrack/expose?slot=game"));
        ad[0].itemView.performClick();
        AppTestSupport.waitFor(tracked(from, "/adtrack/click?slot=game"));

        // the channel's spacing (1) puts the shop ad (2002) after the next video, once the second page is in
        AppTestSupport.waitFor(shown(list, "2002", ad));
        // Position 5 = 3 videos, the ad at 3, one video at 4, then this ad.
        assertEquals(5, list.getChildAdapterPosition(ad[0].itemView));
        AppTestSupport.waitFor(tracked(from, "/adtrack/expose?slot=shop"));
        ad[0].itemView.performClick();
        AppTestSupport.waitFor(tracked(from, "/adtrack/click?slot=shop"));
    }

    /** Lays the feed out tall and finds the loaded ad of a slot. */
    private static Callable<Boolean> shown(final RecyclerView list, final String slot, final AdViewHolder[] ad) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Without an explicit measure and layout at a fixed size, no rows become children;
                // 6000 px tall lets the rows past both slots be laid out.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 6000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    // A holder whose entity or materials are still null has not received its ad
                    // yet, so it is not counted.
                    if (vh instanceof AdViewHolder && ((AdViewHolder) vh).adEntity != null
                            && slot.equals(((AdViewHolder) vh).adEntity.getAdSlotId())
                            && ((AdViewHolder) vh).adEntity.getMaterials() != null) {
                        ad[0] = (AdViewHolder) vh;
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static Callable<Boolean> tracked(final int from, final String url) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (SdkAdHandlers.TRACKED) {
                    // Only the requests since this test's start are searched, under the list's
                    // lock.
                    return SdkAdHandlers.TRACKED.subList(from, SdkAdHandlers.TRACKED.size()).toString().contains(url);
                }
            }
        };
    }
}
