package com.lantalio.qinghu.activity;

import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static com.lantalio.qinghu.activity.CouponDetailActivityTest.latestDialogText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Collect a goods item, find it in my collection by platform, buy from there, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAndNaviRecordActivityTest {

    @Test
    public void collectThenListBuyAndDelete() throws Exception {
        AppTestSupport.login("13800000001");
        // open() also starts MainActivity, which getTopActivity() at 183 relies on.
        CouponDetailActivity detail = CouponDetailActivityTest.open(AppTestSupport.goods("600000002234"));
        detail.findViewById(R.id.ll_collect).performClick();
        // The collect result appears as dialog text, not as a toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "收藏成功".equals(latestDialogText());
            }
        });

        // The shop link is started from this activity, not the list page, so 202 and 205 watch it.
        MainActivity main = (MainActivity) MainActivity.getTopActivity();
        final CollectionAndNaviRecordActivity mine = Robolectric.buildActivity(CollectionAndNaviRecordActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.recycler_order_list);
        // One row under the default tab, none under PDD, one again under Taobao.
        waitForRows(list, 1);
        mine.findViewById(R.id.tv_type_pdd).performClick();
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_data).getVisibility());
        mine.findViewById(R.id.tv_type_taobao).performClick();
        waitForRows(list, 1);
        // View holders exist only after measure and layout. The 4000 px height makes sure row 0 is
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("不锈钢保温杯 500ml", ((TextView) row.findViewById(R.id.sp_title)).getText().toString());
        assertEquals("45.0", ((TextView) row.findViewById(R.id.sp_xianjia)).getText().toString());

        // buying from the list goes through the shop link: Taobao through Baichuan
        row.findViewById(R.id.tv_open).performClick();
        // The link opens asynchronously. peek leaves the intent in place for 205 to take.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent taobao = shadowOf(main).getNextStartedActivity();
        assertEquals("https://127.0.0.1:" + AppTestSupport.server().port() + "/go/coupon?itemId=600000002234", taobao.getDataString());

        // Deleting asks for confirmation first; the positive button sends it.
        row.findViewById(R.id.iv_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "删除成功".equals(latestDialogText());
            }
        });
        waitForRows(list, 0);
    }

    /**
     * Polls until the adapter holds exactly this many rows.
     */
    private static void waitForRows(final RecyclerView list, final int rows) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }
}
