/*
 * Opens SwipeVideoActivity the way a user does, from the Mine tab of MainActivity, and drives one
 * video page through play, comment ticker, like, follow, comment posting, goods purchase and
 * paging to the next video. open builds MainActivity, switches to the tab and taps the swipe-video
 * entry. It then builds the activity from the intent that tap produced and waits until the video
 * list has a page. The player's state is read by reflection from the page view's tag and compared
 * with IPlayer constants. Waits use AppTestSupport.waitForTimed with small Callable predicates;
 * text is the reusable one for a view's text.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine's swipe-video button: the short videos with their player, comment ticker, like, follow, comments and goods. */
@RunWith(RobolectricTestRunner.class)
public class SwipeVideoActivityTest {

    /**
     * Kept after open so tests can check, through shadowOf(main), the activities started later.
     */
    private MainActivity main;

    private SwipeVideoActivity open() {
        AppTestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching by tag and then idling the main looper lets the fragment attach, so
        // findFragmentByTag below finds its view.
        main.tabHost.setCurrentTabByTag("我的");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.tv_swipe_video).performClick();
        // The tap only records an intent; the activity is built from that same intent, so it gets
        // whatever extras the tab put in.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SwipeVideoActivity.class.getName(), started.getComponent().getClassName());
        final SwipeVideoActivity swipe = Robolectric.buildActivity(SwipeVideoActivity.class, started).setup().get();
        // Returns only once the RecyclerView has laid out at least one page.
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) swipe.findViewById(R.id.recycler_video_list)).getChildCount() > 0;
            }
        });
        return swipe;
    }

    /**
     * Returns a predicate that compares a view's whole text with expected; the view must be a
     * TextView, or the cast fails when the predicate is called.
     */
    private static Callable<Boolean> text(final View view, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) view).getText().toString());
            }
        };
    }

    private static int state(View page) throws Exception {
        // Reads the private field state from the object the page view keeps as its tag;
        // getDeclaredField looks only on that exact class, not on its superclasses.
        java.lang.reflect.Field f = page.getTag().getClass().getDeclaredField("state");
        f.setAccessible(true);
        return (Integer) f.get(page.getTag());
    }

    @Test
    public void videosPlayAndAreLikedOnceFollowedCommentedAndShopped() throws Exception {
        AppTestSupport.login("13800000001");
        SwipeVideoActivity swipe = open();
        RecyclerView videos = swipe.findViewById(R.id.recycler_video_list);
        final View page = videos.getChildAt(0);
        assertEquals("数码测评君", ((TextView) page.findViewById(R.id.tv_author_name)).getText().toString());
        // The first page is already playing right after open returns.
        assertEquals(IPlayer.STATE_STARTED, state(page));
        // The comment ticker holds the video's comments.
        final ViewGroup ticker = page.findViewById(R.id.view_flipper);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getChildCount() > 0;
            }
        });
        // The ticker's last child holds that video's comment text.
        assertEquals("降噪效果怎么样？", ((TextView) ticker.getChildAt(ticker.getChildCount() - 1)
                .findViewById(R.id.viewflipper_item_tv)).getText().toString());

        // Like once; a second like is refused.
        TextView likes = page.findViewById(R.id.tv_swip_video_likes_number);
        // The count before the like; a refused second like must leave it at before + 1.
        int before = Integer.parseInt(likes.getText().toString());
        page.findViewById(R.id.swip_video_likes_layout).performClick();
        AppTestSupport.waitForTimed(text(likes, String.valueOf(before + 1)));
        page.findViewById(R.id.swip_video_likes_layout).performClick();
        // The refusal shows only as a toast, so the latest toast text is polled.
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请勿重复点赞".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        View follow = page.findViewById(R.id.tv_swipe_video_follow);
        // Waits first for the unfollowed label, since the follow state can be set after the page
        // shows; each tap then flips the label.
        AppTestSupport.waitForTimed(text(follow, "关注"));
        follow.performClick();
        AppTestSupport.waitForTimed(text(follow, "已关注"));
        follow.performClick();
        AppTestSupport.waitForTimed(text(follow, "关注"));

        // The comment sheet lists the comments; one added there comes first and raises the count.
        TextView count = page.findViewById(R.id.tv_comment_number);
        int comments = Integer.parseInt(count.getText().toString());
        page.findViewById(R.id.comment_number_layout).performClick();
        // The sheet is the latest dialog right after the tap, but its list adapter can be set
        // later, hence the wait.
        Dialog sheet = ShadowDialog.getLatestDialog();
        final ListView list = sheet.findViewById(R.id.comment_list_view);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Row count before posting; one successful post must make it listed + 1.
        final int listed = list.getAdapter().getCount();
        sheet.findViewById(R.id.tv_dialog_comment_release).performClick();
        // Idling lets the input dialog open on top of the sheet, so it becomes the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_comment_content)).setText("求链接");
        input.findViewById(R.id.dialog_comment_send).performClick();
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == listed + 1;
            }
        });
        // Row 0 is built straight from the adapter, since the new comment is listed first under
        // the logged-in user's name.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("求链接", ((TextView) first.findViewById(R.id.item_tv_dialog_comment_content)).getText().toString());
        assertEquals("青鹄团长", ((TextView) first.findViewById(R.id.item_tv_dialog_comment_author)).getText().toString());
        assertEquals("总评论数" + (comments + 1), ((TextView) sheet.findViewById(R.id.tv_dialog_comment_count)).getText().toString());
        // Both the sheet header and the page's count move up by one.
        assertEquals(String.valueOf(comments + 1), count.getText().toString());
        // 发布 opens the editor again for the next comment
        sheet.findViewById(R.id.tv_dialog_comment_release).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_content));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a post that fails on the way tells the user so
        String server = System.getProperty("qinghu.server");
        System.setProperty("qinghu.server", "http://127.0.0.1:1");
        try {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_content)).setText("还有货吗");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_send).performClick();
            AppTestSupport.waitForTimed(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "评论发布失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            System.setProperty("qinghu.server", server);
        }
        sheet.dismiss();

        // The goods sheet: a goods row buys through the Taobao link.
        page.findViewById(R.id.tv_shop_number).performClick();
        ListView goods = ShadowDialog.getLatestDialog().findViewById(R.id.goods_list_view);
        // The first goods row, built from the adapter; clicking it starts the purchase link
        // asynchronously, hence the wait on peekNextStartedActivity.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("无线蓝牙耳机 降噪版", ((TextView) row.findViewById(R.id.iv_goods_title)).getText().toString());
        row.performClick();
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // A VIEW intent whose data ends with the item path and that row's item ID.
        assertTrue(buy.getDataString().endsWith("/go/item?itemId=600000003351"));

        // Paging to the next video stops the first and plays the next.
        videos.smoothScrollToPosition(1);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return state(page) == IPlayer.STATE_STOPPED;
            }
        });
        // The last attached child is taken as the new page and must differ from the first.
        View next = videos.getChildAt(videos.getChildCount() - 1);
        assertNotSame(page, next);
        assertEquals("好物种草机", ((TextView) next.findViewById(R.id.tv_author_name)).getText().toString());
        assertEquals(IPlayer.STATE_STARTED, state(next));
    }

    @Test
    public void loggedOutCommentingOpensLogin() {
        // No login here, so tapping the comment count on the first page starts LoginActivity
        // instead of the sheet.
        SwipeVideoActivity swipe = open();
        ((RecyclerView) swipe.findViewById(R.id.recycler_video_list)).getChildAt(0).findViewById(R.id.comment_number_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(swipe).getNextStartedActivity().getComponent().getClassName());
    }
}
