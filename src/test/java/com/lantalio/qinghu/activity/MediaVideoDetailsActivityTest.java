/*
 * Follows a video from MainActivity's 资讯 tab into MediaVideoDetailsActivity with a logged-in user.
 * It checks playback, the video like toggle, comment paging, a comment like, posting a comment and
 * following the author. The Intent recorded from the list click is reused to build the detail
 * screen, so the same FeedItem reaches it. Server replies arrive later, so each UI change is
 * awaited with waitForTimed, either on an inline condition or on a text check built by text. The
 * h2000dp qualifier makes the screen 2000dp tall, so more list rows get laid out.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.IndexFragment;

import app.dto.FeedItem;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** A video item of the 资讯 tab plays in MediaVideoDetailsActivity, with its like, comments and follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MediaVideoDetailsActivityTest {

    /**
     * Builds a waitable condition that is true once the TextView with this id under root shows
     * exactly the expected text; the view is looked up again on each call.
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
     * Reads a private field by reflection; getDeclaredField sees only fields declared on the
     * object's own class, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void videoPlaysAndIsLikedCommentedAndItsAuthorFollowed() throws Exception {
        AppTestSupport.login("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.setCurrentTabByTag("资讯");
        // Runs the work queued by the tab switch so the fragment exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final IndexFragment news = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("资讯");
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Index 3 is the video tab, as asserted below, and its view stays null until that
                // fragment has been created.
                if (news.fragments == null || news.fragments.get(3).getView() == null) return false;
                RecyclerView list = news.fragments.get(3).getView().findViewById(R.id.recycler_media_list);
                return list.getChildCount() > 0;
            }
        });
        assertEquals("视频", news.tabLayout.getTabAt(3).getText().toString());
        RecyclerView list = news.fragments.get(3).getView().findViewById(R.id.recycler_media_list);
        assertEquals("开箱：无线降噪耳机", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_video_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaVideoDetailsActivity.class.getName(), started.getComponent().getClassName());
        String url = ((FeedItem) started.getSerializableExtra("infoItem")).getResourceUrls();
        // Gives Robolectric's metadata shadow a 60000 ms duration for this URL before the detail
        // screen starts, since it has no data for the URL otherwise.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

        final MediaVideoDetailsActivity video = Robolectric.buildActivity(MediaVideoDetailsActivity.class, started).setup().get();
        View root = video.getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The player's private uri and state fields are read directly to confirm that it got the
        // item's URL and has started.
        Object player = field(video, "player");
        assertEquals(url, field(player, "uri"));
        assertEquals(IPlayer.STATE_STARTED, field(player, "state"));
        assertEquals("开箱：无线降噪耳机", ((TextView) video.findViewById(R.id.tv_video_details_titel)).getText().toString());

        final TextView likes = video.findViewById(R.id.tv_video_details_likes_number);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return likes.getText().toString().startsWith("点赞");
            }
        });
        // The label is a two-character prefix followed by the count, so substring(2) gives the
        // number. For example, prefix+5 gives 5, and the two taps below must then show 6 and then
        // 5 again.
        int count = Integer.parseInt(likes.getText().toString().substring(2));
        video.findViewById(R.id.rl_likes).performClick();
        AppTestSupport.waitForTimed(text(root, R.id.tv_video_details_likes_number, "点赞" + (count + 1)));
        // A tap on the other likes view must toggle the like back off and restore the original
        // count.
        video.findViewById(R.id.layout_video_details_likes).performClick();
        AppTestSupport.waitForTimed(text(root, R.id.tv_video_details_likes_number, "点赞" + count));

        // The seed comment; a like on it likes that comment.
        final RecyclerView comments = video.findViewById(R.id.recycler_video_details_comment);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getChildCount() > 0;
            }
        });
        // The first page's comment count, kept to prove that the next page adds to it.
        final int listed = comments.getAdapter().getItemCount();
        // the next page joins the same list instead of replacing it
        final RecyclerView.Adapter<?> firstPage = comments.getAdapter();
        // Starts the comment list's next-page load through its refresh layout.
        AppTestSupport.pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) video.findViewById(R.id.comment_video_refresh_layout), true);
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstPage.getItemCount() > listed;
            }
        });
        assertSame(firstPage, comments.getAdapter());
        View comment = null;
        // Scans the bound rows for the seed comment by its text; the last matching row is kept.
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView content = comments.getChildAt(i).findViewById(R.id.item_tv_comment_content);
            if ("降噪效果怎么样？".equals(content.getText().toString())) comment = comments.getChildAt(i);
        }
        comment.findViewById(R.id.ll_item_likes_number).performClick();
        AppTestSupport.waitForTimed(text(comment, R.id.tv_comment_likes_number, "1"));
        // The server records each like as a joined key, and this one must be present after the
        // tap.
        assertTrue(((java.util.Set<?>) AppTestSupport.standInState("likes")).contains("2|804|10003"));

        video.findViewById(R.id.ll_write_comment).performClick();
        // Lets the write-comment dialog show before it is fetched as the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_comment_content)).setText("音质不错");
        input.findViewById(R.id.dialog_comment_send).performClick();
        AppTestSupport.waitForTimed(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After posting, the list must hold one more item than the first page did, with
                // the new comment at the top and the logged-in user as author.
                return comments.getAdapter().getItemCount() == listed + 1 && comments.getChildCount() > 0;
            }
        });
        assertEquals("音质不错", ((TextView) comments.getChildAt(0).findViewById(R.id.item_tv_comment_content)).getText().toString());
        assertEquals("省钱达人", ((TextView) comments.getChildAt(0).findViewById(R.id.item_tv_comment_author)).getText().toString());

        // The follow label first has to settle on the not-followed text; then one tap follows and
        // a second tap unfollows.
        AppTestSupport.waitForTimed(text(root, R.id.tv_video_details_follow, "关注"));
        video.findViewById(R.id.tv_video_details_follow).performClick();
        AppTestSupport.waitForTimed(text(root, R.id.tv_video_details_follow, "已关注"));
        video.findViewById(R.id.tv_video_details_follow).performClick();
        AppTestSupport.waitForTimed(text(root, R.id.tv_video_details_follow, "关注"));
    }
}
