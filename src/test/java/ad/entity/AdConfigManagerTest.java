package ad.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draralio.sdk.ui.ad.core.feed.FeedAdManager;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad config's position and frequency rules, on the config the stand-in serves (sdk_ads.json). */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    @Before
    public void loadConfig() {
        // Every test starts from the ad config in sdk_ads.json.
        AppTestSupport.sdkAdConfig();
    }

    @Test
    public void feedAdsGoEveryIdxItemsAndTheRestWaitForTheNextPage() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) items.add("video" + i);
        FeedAdManager feedAds = new FeedAdManager();

        // true marks the first page. 12 videos plus 2 ads give 14 items: an ad at index 3, then 5
        // videos, then an ad at index 9.
        feedAds.insertAds(null, null, "feed", items, true);
        // the first ad keeps its idx 3; the next ones come every retry limit (5) items after the previous ad
        assertEquals(14, items.size());
        assertEquals("2001", ((AdEntity) items.get(3)).getAdSlotId());
        assertEquals("2002", ((AdEntity) items.get(9)).getAdSlotId());

        // the next page places the first waiting ad 5 items after the last one
        for (int i = 12; i < 18; i++) items.add("video" + i);
        // false marks a following page. After the ad at 9, the videos at 10 to 14 come first, so
        // the waiting 2001 lands at 15.
        feedAds.insertAds(null, null, "feed", items, false);
        assertEquals(21, items.size());
        assertEquals("2001", ((AdEntity) items.get(15)).getAdSlotId());
        assertTrue(items.get(14) instanceof String);
    }

    @Test
    public void sourcesTakeTurnsAndASourceAtItsAllianceCapStartsAgain() {
        AdConfigManager config = AdConfigManager.getInstance();
        // The first feed ad. The assertions below show its sources alternating.
        AdEntity ad = config.fetchAds("feed", true, 1).get(0);
        // Both counters start at 0, so the expected numbers do not depend on earlier use.
        config.setPriceByKey("2001", 0);
        config.setPriceByKey("900001", 0);
        int[] alliances = new int[6];
        int[] csjUses = new int[3];
        for (int i = 0; i < 6; i++) {
            AdSource source = ad.pickAdSource();
            ad.setAdSource(source);
            alliances[i] = source.getAlliance();
            // Counts are read after every second pick, that is after each CSJ use.
            if (i % 2 == 1) csjUses[i / 2] = config.getPriceByKey("900001");
        }
        // own ad first, then the CSJ source, round and round
        assertEquals("[202, 20, 202, 20, 202, 20]", java.util.Arrays.toString(alliances));
        // CSJ (alliance 20) is capped at 3 uses: the third use resets its count
        assertEquals("[1, 2, 0]", java.util.Arrays.toString(csjUses));
        // the own ad has no cap and keeps counting
        assertEquals(3, config.getPriceByKey("2001"));
    }
}
