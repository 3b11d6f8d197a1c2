package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.IndexFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The 资讯 tab's lists, an article with its like, comments, replies and author follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MediaNewsDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Each test class logs in with its own number because server state carries over between
        // tests. Separate users keep likes, follows and comments from colliding.
        AppTestSupport.login("13800000002");
    }

    private static void waitFor(Callable<Boolean> condition) {
        AppTestSupport.waitForTimed(condition);
    }

    /**
     * Looks the view up again on every poll and matches the whole text exactly. Use it for text
     * that changes only after an asynchronous reply.
     */
    private static Callable<Boolean> text(final View root, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        };
    }

    /**
     * True only when the adapter is set, holds exactly count items and has at least one row laid
     * out. Callers can then read getChildAt(0) safely.
     */
    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        };
    }

    /** The news tab's first list ("生活"), opened on its first item. */
    static MediaNewsDetailsActivity openFirstArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.setCurrentTabByTag("资讯");
        // Idle the main looper so the tab's fragment transaction commits. Otherwise
        // findFragmentByTag below returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final IndexFragment news = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("资讯");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager fragments are created late, so wait for both the list and the first
                // page's view.
                return news.fragments != null && news.fragments.get(0).getView() != null;
            }
        });
        assertEquals("生活", news.tabLayout.getTabAt(0).getText().toString());
        RecyclerView list = news.fragments.get(0).getView().findViewById(R.id.recycler_media_list);
        waitFor(rows(list, 2));
        assertEquals("冬季保暖的五个小妙招", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_image1_title)).getText().toString());
        // The click only records the started intent; Robolectric does not launch it.
        // getNextStartedActivity takes that intent, and the activity is built from it so it
        // receives the clicked item's extras.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaNewsDetailsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MediaNewsDetailsActivity.class, started).setup().get();
    }

    @Test
    public void articleLikeCommentReplyAndFollow() {
        final MediaNewsDetailsActivity details = openFirstArticle();
        // The decor view lets text() find ids anywhere in the window.
        final View root = details.getWindow().getDecorView();
        assertEquals("冬季保暖的五个小妙招", ((TextView) details.findViewById(R.id.tv_news_details_title)).getText().toString());
        assertEquals("生活小百科", ((TextView) details.findViewById(R.id.tv_news_author)).getText().toString());
        final RecyclerView comments = details.findViewById(R.id.recycler_media_comment);
        waitFor(rows(comments, 1));
        View first = comments.getChildAt(0);
        assertEquals("很实用，收藏了", ((TextView) first.findViewById(R.id.item_tv_comment_content)).getText().toString());
        // Its reply is shown inline under it.
        assertTrue(((TextView) first.findViewById(R.id.tv_replay)).getText().toString().matches("\\d+回复"));
        // The inline reply container must hold at least one row.
        assertTrue(((LinearLayout) first.findViewById(R.id.ll_reply)).getChildCount() > 0);
        final TextView likes = details.findViewById(R.id.tv_news_details_likes_number);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return likes.getText().toString().startsWith("点赞");
            }
        });
        // Drop the two-character 点赞 prefix. For example, "点赞12" gives 12.
        int count = Integer.parseInt(likes.getText().toString().substring(2));
        // The CSJ native banner stand-in fills the container.
        assertTrue(((LinearLayout) details.findViewById(R.id.ll_ad_container)).getChildCount() > 0);

        // Like and unlike the article, once the like state has come (the click likes or unlikes by it).
        final android.widget.ImageView likeIcon = details.findViewById(R.id.iv_news_islike);
        // The first click below must like, not unlike, because the expectations are count+1 and
        // then count. That holds only once the icon shows likes_img1. With count 5, the label goes
        // to 点赞6 and back to 点赞5.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(likeIcon.getDrawable()).getCreatedFromResId() == R.drawable.likes_img1;
            }
        });
        details.findViewById(R.id.ll_news_likes).performClick();
        waitFor(text(root, R.id.tv_news_details_likes_number, "点赞" + (count + 1)));
        details.findViewById(R.id.ll_news_likes).performClick();
        waitFor(text(root, R.id.tv_news_details_likes_number, "点赞" + count));

        // A comment through CommentDialog is listed first after the reload.
        details.findViewById(R.id.ll_news_write_comment).performClick();
        // Let the click's posted work run so that getLatestDialog returns the comment dialog, not
        // an earlier one or null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_comment_content)).setText("学到了");
        input.findViewById(R.id.dialog_comment_send).performClick();
        // Two rows are the seed comment plus the new one. The new one sorts to position 0.
        waitFor(rows(comments, 2));
        waitFor(text(comments.getChildAt(0), R.id.item_tv_comment_content, "学到了"));
        // The new comment's author is 小鹄, for the user logged in during setUp.
        assertEquals("小鹄", ((TextView) comments.getChildAt(0).findViewById(R.id.item_tv_comment_author)).getText().toString());

        // Follow and unfollow the author.
        details.findViewById(R.id.tv_news_details_follow).performClick();
        // Each click flips the label between 关注 and 已关注, so two clicks end where they began.
        waitFor(text(root, R.id.tv_news_details_follow, "已关注"));
        details.findViewById(R.id.tv_news_details_follow).performClick();
        waitFor(text(root, R.id.tv_news_details_follow, "关注"));
    }

    /** The row of the list showing the comment text, else null. */
    private static View row(RecyclerView list, String content) {
        // Only rows currently laid out are searched, so a row outside the laid-out area yields
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.item_tv_comment_content)).getText().toString())) return row;
        }
        return null;
    }

    private static boolean liked(String key) throws Exception {
        // The server's set of like keys. A key appears once per like, whatever the count on
        // screen.
        return ((java.util.Set<?>) AppTestSupport.standInState("likes")).contains(key);
    }

    @Test
    public void aCommentIsLikedOnceAndItsRepliesThreadInTheReplyDialog() throws Exception {
        MediaNewsDetailsActivity details = openFirstArticle();
        final RecyclerView comments = details.findViewById(R.id.recycler_media_comment);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(comments, "很实用，收藏了") != null;
            }
        });
        View comment = row(comments, "很实用，收藏了");
        // A second like of the same comment is refused by the backend: the count stays at one.
        comment.findViewById(R.id.ll_item_likes_number).performClick();
        // Wait for the first like to land before clicking again. Otherwise both clicks could race
        // and the refusal would not be tested.
        waitFor(text(comment, R.id.tv_comment_likes_number, "1"));
        comment.findViewById(R.id.ll_item_likes_number).performClick();
        // No text change is expected, so there is nothing to wait on. Run 500 ms of main-looper
        // time so a reply to the second click would have arrived.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("1", ((TextView) comment.findViewById(R.id.tv_comment_likes_number)).getText().toString());
        // The key proves the first like was stored, not just drawn.
        assertTrue(liked("2|801|10002"));

        // The reply dialog lists the comment's reply; a reply written there joins the thread.
        comment.findViewById(R.id.tv_replay).performClick();
        // The thread dialog repeats the comment at its top, then its replies in
        // recycler_view_dialog.
        final Dialog thread = ShadowDialog.getLatestDialog();
        assertEquals("很实用，收藏了", ((TextView) thread.findViewById(R.id.item_tv_comment_content)).getText().toString());
        final RecyclerView replies = thread.findViewById(R.id.recycler_view_dialog);
        waitFor(rows(replies, 1));
        assertEquals("同感", ((TextView) replies.getChildAt(0).findViewById(R.id.item_tv_comment_content)).getText().toString());
        // Liking a reply likes that reply, not the comment it answers.
        replies.getChildAt(0).findViewById(R.id.ll_item_likes_number).performClick();
        waitFor(text(replies.getChildAt(0), R.id.tv_comment_likes_number, "1"));
        // The reply's key (802) differs from the comment's (801), so the like went to the reply.
        assertTrue(liked("2|802|10002"));

        thread.findViewById(R.id.tv_replay).performClick();
        // Let the thread's click show the input dialog before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_comment_content)).setText("我也试试");
        input.findViewById(R.id.dialog_comment_send).performClick();
        waitFor(rows(replies, 2));
        assertTrue(row(replies, "我也试试") != null);
        // The new reply is stored against 801, the same id that keys the comment's like. It is not
        // stored against reply 802.
        assertEquals("801", replyToOf("我也试试"));
    }

    /**
     * Finds the first stored comment with this exact content and returns its replyToId, or null if
     * no comment matches. Entries are read as Gson JsonObjects.
     */
    private static String replyToOf(String content) throws Exception {
        for (Object c : (java.util.List<?>) AppTestSupport.standInState("comments")) {
            com.google.gson.JsonObject o = (com.google.gson.JsonObject) c;
            if (content.equals(o.get("content").getAsString())) return o.get("replyToId").getAsString();
        }
        return null;
    }
}
