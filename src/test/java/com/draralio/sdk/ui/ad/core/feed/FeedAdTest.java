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
import stubs.server.SdkHandlers;

/** J35: the SDK's feed places the configured ads among its videos, shows them and reports their show. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    @Test
    public void feedShowsItsAdAndReportsTheShow() {
        AppTestSupport.sdkAdConfig();
        TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(ViewIds.rv_video);
        final AdViewHolder[] ad = {null};
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 6000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                    if (vh instanceof AdViewHolder && ((AdViewHolder) vh).adEntity != null
                            && ((AdViewHolder) vh).adEntity.getMaterials() != null) {
                        ad[0] = (AdViewHolder) vh;
                        return true;
                    }
                }
                return false;
            }
        });
        // slot 2001 comes after the first 3 videos, with its own ad from the SDK's server
        assertEquals("2001", ad[0].adEntity.getAdSlotId());
        assertEquals(3, list.getChildAdapterPosition(ad[0].itemView));
        assertEquals("三消闯关，每天领金币", ((TextView) ad[0].itemView.findViewById(ViewIds.tv_ad_desc)).getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (SdkHandlers.REPORTS) {
                    return SdkHandlers.REPORTS.toString().contains("adshow");
                }
            }
        });
    }
}
