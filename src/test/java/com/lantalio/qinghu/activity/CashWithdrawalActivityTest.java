package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

/** Withdraw cash to Alipay, binding the account first. */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so every page built below works against the server whose state
        // AppTestSupport reads back.
        AppTestSupport.server();
    }

    /**
     * Polls until the newest toast has exactly this text. A toast with the same text left from an
     * earlier step satisfies it at once.
     */
    private static void waitForToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The withdrawal page, once the bound account has filled it. */
    private static CashWithdrawalActivity withdrawalPage() {
        // setup() returns before the account details arrive, so callers must not read the page
        // until the wait below passes.
        final CashWithdrawalActivity page = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The withdrawer name is filled only after the bound account has loaded, so
                // non-empty text marks a ready page.
                return ((TextView) page.findViewById(R.id.tv_withdrawer)).getText().length() > 0;
            }
        });
        return page;
    }

    private static void bind(Activity page, String account, String code, String name) {
        ((EditText) page.findViewById(R.id.et_alipay_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_verification_Code)).setText(code);
        ((EditText) page.findViewById(R.id.et_alipay_name)).setText(name);
        page.findViewById(R.id.tv_alipay_account_save).performClick();
    }

    private static void withdraw(Activity page, String amount) {
        ((EditText) page.findViewById(R.id.et_input_money)).setText(amount);
        page.findViewById(R.id.tv_cash_withdrawal).performClick();
    }

    @Test
    public void bindAlipayThenWithdrawLowersTheBalance() throws Exception {
        String phone = "13800000002";
        AppTestSupport.login(phone);
        // Clearing the bound account makes the update button open the bind screen. With an account
        // bound it only toasts, as the third test shows.
        AppTestSupport.setStandIn(phone, "alipayAccount", null);
        // Read before any withdrawal. The end check compares against this value minus 5.
        BigDecimal balance = (BigDecimal) AppTestSupport.standIn(phone, "balance");

        // no account yet: the update button opens the bind screen
        CashWithdrawalActivity unbound = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        unbound.findViewById(R.id.tv_alipay_account_update).performClick();
        Intent next = shadowOf(unbound).getNextStartedActivity();
        assertEquals(UpdateAlipayAccountActivity.class.getName(), next.getComponent().getClassName());
        UpdateAlipayAccountActivity bindPage = Robolectric.buildActivity(UpdateAlipayAccountActivity.class, next).setup().get();
        bindPage.findViewById(R.id.tv_send_code).performClick();
        waitForToast("验证码发送成功");
        // The code is the last one sent to this phone, so the send at 81 must have succeeded
        // first.
        bind(bindPage, "xiaohu@example.com", AppTestSupport.server().lastCode(phone), "李小鹄");
        waitForToast("绑定成功");
        assertTrue(bindPage.isFinishing());
        assertEquals("xiaohu@example.com", AppTestSupport.standIn(phone, "alipayAccount"));

        // Reset so the assertion at 97 can only pass if the withdrawal sets it.
        SignInMakeMoneyActivity.needsRefresh = false;
        CashWithdrawalActivity page = withdrawalPage();
        assertEquals("李小鹄", ((TextView) page.findViewById(R.id.tv_withdrawer)).getText().toString());
        assertEquals("xia********.com", ((TextView) page.findViewById(R.id.tv_alipay_account)).getText().toString());
        page.findViewById(R.id.tv_all_money).performClick();
        // The field gets balance.toString() verbatim, so the scale must match too.
        assertEquals(balance.toString(), ((EditText) page.findViewById(R.id.et_input_money)).getText().toString());
        withdraw(page, "5");
        waitForToast("提现申请成功");
        assertTrue(page.isFinishing());
        assertTrue(SignInMakeMoneyActivity.needsRefresh);
        // compareTo ignores scale, so 5 and 5.00 count as equal here.
        assertEquals(0, balance.subtract(new BigDecimal("5")).compareTo((BigDecimal) AppTestSupport.standIn(phone, "balance")));
    }

    @Test
    public void amountsOutOfRangeOrNotANumberAreRefused() throws Exception {
        AppTestSupport.login("13800000001");
        BigDecimal balance = (BigDecimal) AppTestSupport.standIn("13800000001", "balance");
        CashWithdrawalActivity page = withdrawalPage();
        // The message ends with the page's own balance field, so it follows whatever the page
        // shows.
        String range = "提现金额最小为0.1且不能超过超过最大可提现金额" + page.balance;
        // 0.09 is just under the 0.1 minimum and balance + 0.01 is just over the maximum. "1." and
        // "-1" are malformed, and an empty field has its own message.
        String[][] cases = {{"0.09", range}, {balance.add(new BigDecimal("0.01")).toPlainString(), range},
                {"1.", "您输入的金额不正确"}, {"-1", "您输入的金额不正确"}, {"", "请输入提现金额"}};
        for (String[] c : cases) {
            withdraw(page, c[0]);
            // c[0] is the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", ((EditText) page.findViewById(R.id.et_input_money)).getText().toString());
        assertFalse(page.isFinishing());
        // Still equal to the starting value, scale included: no refused amount changed the
        // balance.
        assertEquals(balance, AppTestSupport.standIn("13800000001", "balance"));
    }

    @Test
    public void bindChecksAccountCodeAndNameAndABoundAccountCannotChange() throws Exception {
        AppTestSupport.login("13800000001");
        CashWithdrawalActivity bound = withdrawalPage();
        // 13800000001 already has an account bound, so this only toasts and starts no activity.
        bound.findViewById(R.id.tv_alipay_account_update).performClick();
        assertEquals("支付宝账号绑定后无法修改，请联系客服工作人员。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bound).getNextStartedActivity());

        AppTestSupport.login("13800000004");
        UpdateAlipayAccountActivity page = Robolectric.buildActivity(UpdateAlipayAccountActivity.class).setup().get();
        // Each case breaks one field: an empty account, a 10-digit number, a 3-digit code, a
        // one-character name.
        String[][] cases = {{"", "1234", "张三", "请输入正确的支付宝账号"},
                {"1380000000", "1234", "张三", "支付宝账号不正确，请参考下方说明"},
                {"13800000004", "123", "张三", "请输入正确的验证码"},
                {"a@example.com", "1234", "张", "请至少输入两个字的真实姓名"}};
        for (String[] c : cases) {
            bind(page, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(page.isFinishing());
        // No refused attempt bound anything.
        assertNull(AppTestSupport.standIn("13800000004", "alipayAccount"));
    }
}
