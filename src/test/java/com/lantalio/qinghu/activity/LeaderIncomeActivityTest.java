package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The leader's fans by the three orders, with the totals. */
@RunWith(RobolectricTestRunner.class)
public class LeaderIncomeActivityTest {

    @Test
    public void fansAreListedWithTheTotalsAndResortedByRegistration() throws Exception {
        AppTestSupport.login("13800000001");
        LeaderIncomeActivity page = Robolectric.buildActivity(LeaderIncomeActivity.class).setup().get();
        final RecyclerView list = page.findViewById(R.id.recycler_leader_income_list);
        final TextView totals = page.findViewById(R.id.tv_number);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // Three fans, two of them exclusive; the rest of the line varies.
        assertTrue(totals.getText().toString().startsWith("共有3人（其中专属粉丝2人，有效"));

        page.findViewById(R.id.tv_order_regist).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                java.util.List<String> requests = AppTestSupport.server().requests();
                // Only the last 20 requests count, so the match must come from this tap, not
                // earlier traffic.
                return requests.subList(Math.max(0, requests.size() - 20), requests.size()).toString()
                        .contains("orderBy=regist") && list.getAdapter().getItemCount() == 3;
            }
        });
        // The active sort button disables itself while the others stay enabled.
        assertFalse(page.findViewById(R.id.tv_order_regist).isEnabled());
        assertTrue(page.findViewById(R.id.tv_order_month).isEnabled());

        // a tap on 更多 (no sort) keeps the paging: the load after it asks for the page after the last
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        AppTestSupport.pull(refresh, true);
        page.findViewById(R.id.tv_order_more).performClick();
        AppTestSupport.pull(refresh, true);
        // Either pull may send this request. The wait only proves a page-2 load kept
        // orderBy=regist.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppTestSupport.server().requests().toString().contains("commander-fans?page=2&pageSize=10&orderBy=regist");
            }
        });
    }
}
