package com.lantalio.qinghu.activity;

import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.dto.CouponItem;

/** The goods detail and sharing it; and the price and rebate rules per platform. */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    /** The app is started (MainActivity) and the user taps an item: its detail opens with the item. */
    static CouponDetailActivity open(CouponItem item) {
        // The server must be up before MainActivity starts and loads.
        AppTestSupport.server();
        // Started and discarded; it only has to exist before the detail page.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(AppApplication.getInstance().getApplicationContext(), CouponDetailActivity.class);
        // Passed under "data". A null item is allowed and tested at 303.
        intent.putExtra("data", item);
        return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) AppApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty when nothing was copied, so the contains() waits keep polling instead of throwing.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    static String latestDialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when there is no dialog, it was dismissed, or it has no tv_content. A closed
        // dialog never satisfies a wait.
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_content) == null ? ""
                : ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsTheItemAndCopiesItsTitle() throws Exception {
        CouponDetailActivity detail = open(AppTestSupport.goods("600000001117"));
        assertEquals("纯棉短袖T恤 男款 夏季", text(detail, R.id.tv_title));
        assertEquals("29.9", text(detail, R.id.tv_price));            // 39.9 - 10 coupon
        // 29.9 * 0.055 = 1.6445, times 0.5 = 0.822, shown to two places.
        assertEquals("￥0.82", text(detail, R.id.tv_fee_info_fee));   // 29.9 * 5.5% * 0.5
        // 1.6445 * 0.8 = 1.3156, shown as 1.32.
        assertEquals("￥1.32", text(detail, R.id.tv_upgrade_return)); // 29.9 * 5.5% * 0.8
        assertEquals("纯棉短袖T恤 男款 夏季，券后仅需29.9元", text(detail, R.id.tv_rom));
        assertEquals("店铺总体评分:4.7", text(detail, R.id.tv_dec_01));
        assertEquals("10.0", text(detail, R.id.tv_coupon_price));
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.llImages)).getChildCount());

        detail.findViewById(R.id.tv_title).performLongClick();
        assertEquals("纯棉短袖T恤 男款 夏季", clipboard());
        assertEquals("标题已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnItemItToastsAndFinishes() {
        CouponDetailActivity detail = open(null);
        assertEquals("没有找到对应的商品", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /** PDD counts from the group price, SUNING shows its list price; the rebate follows the same base. */
    @Test
    public void priceAndRebateFollowThePlatform() throws Exception {
        CouponDetailActivity pdd = open(AppTestSupport.goods("600000007819"));
        assertEquals("41.9", text(pdd, R.id.tv_price));               // group 56.9 - 15
        // 41.9 * 0.085 = 3.5615, times 0.8 = 2.849.
        assertEquals("￥2.85", text(pdd, R.id.tv_upgrade_return));    // 41.9 * 8.5% * 0.8
        // 1.78 matches 41.9 * 8.5% * 0.5.
        assertEquals("￥1.78", text(pdd, R.id.tv_share_price));       // the whole rebate, not 90%
        CouponDetailActivity suning = open(AppTestSupport.goods("600000012287"));
        assertEquals("99.0", text(suning, R.id.tv_price));            // list price, coupon not taken off
        // 89 * 0.105 = 9.345, times 0.8 = 7.476.
        assertEquals("￥7.48", text(suning, R.id.tv_upgrade_return)); // (99 - 10) * 10.5% * 0.8
    }

    @Test
    public void sharingPutsTheShareTextOnTheClipboard() throws Exception {
        AppTestSupport.login("13800000001");
        final CouponDetailActivity tb = open(AppTestSupport.goods("600000001117"));
        tb.findViewById(R.id.ll_jump_share).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clipboard().contains("复制这条消息打开淘宝");
            }
        });
        // \w+ stands for the share code between the ￥ marks, which changes per request.
        assertTrue(clipboard().matches("(?s)【原价】39.9\n【优惠价】29.9\n纯棉短袖T恤 男款 夏季\n复制这条消息打开淘宝，【￥\\w+￥】"));
        Intent chooser = shadowOf(tb).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sheet carries exactly the copied text.
        assertEquals(clipboard(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("商品分享码已经复制到粘贴板", latestDialogText());
        // the code stands for the goods link with the user's relation id
        assertTrue(AppTestSupport.server().requests().toString().contains("POST /services/qhcoupon/api/tkl"));

        // other platforms: the stand-in's translated link; copy only, no share sheet
        final CouponDetailActivity jd = open(AppTestSupport.goods("600000005585"));
        jd.findViewById(R.id.ll_copy_tkl).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clipboard().contains("点击链接领券购买");
            }
        });
        // The copied link ends with the item id and uid=10001 right before the closing bracket.
        assertTrue(clipboard().contains("/go/coupon?itemId=600000005585&uid=10001】"));
        // For JD the copy starts no activity.
        assertEquals(null, shadowOf(jd).getNextStartedActivity());
    }
}
