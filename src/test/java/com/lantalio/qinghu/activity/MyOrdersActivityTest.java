package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** My orders per platform tab, opened as the Mine menu's link opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    @Test
    public void theMenusTaobaoLinkListsTaobaoOrdersAndTheAllTabEveryOrderWithTheCounts() throws Exception {
        AppTestSupport.login("13800000001");
        // The extra follows the Mine menu's link: "param" holds "type=taobao", so the page opens
        // on the Taobao tab.
        Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class).putExtra("param", "type=taobao");
        MyOrdersActivity page = Robolectric.buildActivity(MyOrdersActivity.class, fromMenu).setup().get();
        final RecyclerView list = page.findViewById(R.id.recycler_order_list);
        final TextView counts = page.findViewById(R.id.tv_number);
        // The counts arrive with the order answer, so the list checks below can run once the
        // counts show.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return counts.getText().length() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("共有订单3,已结算2订单", counts.getText().toString());
        // RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_status)).getText().toString());
        // The selected platform tab is disabled; choosing All enables it again.
        assertFalse(page.findViewById(R.id.tv_type_taobao).isEnabled());

        page.findViewById(R.id.tv_type_all).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertTrue(page.findViewById(R.id.tv_type_taobao).isEnabled());
    }
}
