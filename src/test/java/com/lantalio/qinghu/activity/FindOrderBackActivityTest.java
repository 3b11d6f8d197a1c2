package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Claiming a lost order by its number: format check, empty answer = success, another answer shown. */
@RunWith(RobolectricTestRunner.class)
public class FindOrderBackActivityTest {

    /**
     * A fresh page for each submission, so a finished page never takes the next one.
     */
    private static FindOrderBackActivity submit(String orderNo) {
        FindOrderBackActivity page = Robolectric.buildActivity(FindOrderBackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.tv_taobao_order)).setText(orderNo);
        page.findViewById(R.id.tv_find_back).performClick();
        return page;
    }

    private static void waitForToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aLostOrderIsClaimedAndAClaimedOneIsRefusedWithTheAnswer() throws Exception {
        AppTestSupport.login("13800000004");
        int before = AppTestSupport.server().requests().size();
        // Refused: 15 digits, 21 digits, and 16 characters with a letter. The accepted number at
        // 400 is 16 digits.
        for (String bad : new String[]{"123456789012345", "123456789012345678901", "98765432109876a5"}) {
            FindOrderBackActivity page = submit(bad);
            assertEquals("您输入的订单号格式不正确.", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        }
        // An unchanged request count proves the format check runs before any request.
        assertEquals(before, AppTestSupport.server().requests().size());

        // The first claim closes the page. Claiming the same number again gets the server's
        // answer, and the page stays open.
        FindOrderBackActivity claimed = submit("9876543210987605");
        waitForToast("提交成功！");
        assertTrue(claimed.isFinishing());
        FindOrderBackActivity again = submit("9876543210987605");
        waitForToast("提交失败,该订单已在您的订单列表中");
        assertFalse(again.isFinishing());
    }
}
