package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The legacy points wallet (appXmt): transfer, bank card, withdrawal, record. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /**
     * Polls either the hint or the text, as chosen by hint. A null value counts as not yet shown,
     * because both fill in asynchronously.
     */
    private static void waitForText(final TextView view, final String text, final boolean hint) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                CharSequence shown = hint ? view.getHint() : view.getText();
                return shown != null && text.equals(shown.toString());
            }
        });
    }

    private static void waitForToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Takes the next started Intent off the queue of from, checks its target and builds that
     * screen. Each call consumes one Intent, so calls must follow the order in which screens were
     * started.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void pointsAreGivenAwayThenWithdrawnToANewBankCard() throws Exception {
        AppTestSupport.login("13800000002");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitForText((TextView) wallet.findViewById(R.id.scoreTextView), "10000", false);
        // 10000 points are shown as 100.00 yuan, which is 100 points to the yuan.
        assertEquals("(约100.00元)", ((TextView) wallet.findViewById(R.id.moneyTextView)).getText().toString());

        // transfer: more than the points is refused on the screen, then 300 go to another user
        wallet.findViewById(R.id.giveTextView).performClick();
        DoNateActivity give = open(wallet, DoNateActivity.class);
        EditText points = give.findViewById(R.id.scoreEditText);
        waitForText(points, "最大可转赠10000分", true);
        // the balance's answer closes the loading dialog
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) give.findViewById(R.id.accountEditText)).setText("10003");
        points.setText("10001");
        // The request count is taken before the over-limit confirm. An unchanged count proves that
        // 10001 > 10000 is refused on the screen, without a request.
        int requests = AppTestSupport.server().requests().size();
        give.findViewById(R.id.confirmTextView).performClick();
        assertEquals("超出可转赠的积分，最大可转赠10000分", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, AppTestSupport.server().requests().size());
        points.setText("300");
        give.findViewById(R.id.confirmTextView).performClick();
        waitForToast("转赠成功");
        assertTrue(give.isFinishing());

        // withdrawal: no card yet, so the card screen first
        wallet.findViewById(R.id.cashTextView).performClick();
        CrashYhkActivity cash = open(wallet, CrashYhkActivity.class);
        TextView money = cash.findViewById(R.id.moneyEditText);
        // After giving away 300, 9700 points remain, which is 97 yuan at 100 points each.
        waitForText(money, "最大可提取97元", true);
        cash.findViewById(R.id.confirmTextView).performClick();
        waitForToast("您还未设置银行卡信息，请先设置银行卡信息！");
        EditBankActivity bank = open(cash, EditBankActivity.class);
        // no request runs yet, so no loading dialog covers the form
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) bank.findViewById(R.id.tv_yhk_num)).setText("6222 0000 1111 2222 333");
        ((EditText) bank.findViewById(R.id.tv_yhk_name)).setText("小鹄");
        ((EditText) bank.findViewById(R.id.tv_phone_number)).setText("13800000002");
        bank.findViewById(R.id.tv_wallet_cash).performClick();
        waitForToast("银行卡保存成功");
        assertTrue(bank.isFinishing());
        money.setText("50");
        cash.findViewById(R.id.confirmTextView).performClick();
        waitForToast("提现申请已提交");
        assertTrue(cash.isFinishing());

        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // 10000 - 300 given - 50 yuan × 100 points = 4700.
        waitForText((TextView) again.findViewById(R.id.scoreTextView), "4700", false);
        // the record: its answer closes the loading dialog and keeps the screen
        final OrderListActivity record = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The newest request must be the record query. This shows that the dialog closed on that
        // answer and not on an earlier one.
        assertTrue(AppTestSupport.server().requests().get(AppTestSupport.server().requests().size() - 1)
                .startsWith("POST /services/appXmt/userLsjl"));
        assertFalse(record.isFinishing());
        // its rows: the transfer, then the withdrawal
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly two rows, in order: the transfer first, then the withdrawal.
                return record.rv.getChildCount() == 2;
            }
        });
        assertEquals("-300", ((TextView) record.rv.getChildAt(0).findViewById(R.id.tv_order_je)).getText().toString());
        assertEquals("支出", ((TextView) record.rv.getChildAt(0).findViewById(R.id.tv_order_keywords)).getText().toString());
        assertEquals("转赠给 10003", ((TextView) record.rv.getChildAt(0).findViewById(R.id.tv_order_txt)).getText().toString());
        assertFalse(((TextView) record.rv.getChildAt(0).findViewById(R.id.tv_order_time)).getText().toString().isEmpty());
        assertEquals("-50", ((TextView) record.rv.getChildAt(1).findViewById(R.id.tv_order_je)).getText().toString());
    }
}
