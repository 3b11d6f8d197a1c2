package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The message list with its pages of 20 and the refresh. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static void waitForRows(final RecyclerView list, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * Reads SmartRefreshLayout's private flag for the footer's no-more-data state through
     * reflection.
     */
    private static boolean noMoreData(SmartRefreshLayout layout) throws Exception {
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        f.setAccessible(true);
        return f.getBoolean(layout);
    }

    @Test
    public void messagesLoadByPagesOfTwentyUntilAShortPageAndRefreshStartsAgain() throws Exception {
        AppTestSupport.server();
        MessageActivity guest = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Without a login the page sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login("13800000004");
        // The store's private message(long, String, String) adds a message for a user, called
        // through reflection.
        java.lang.reflect.Method message = AppTestSupport.server().store().getClass()
                .getDeclaredMethod("message", long.class, String.class, String.class);
        message.setAccessible(true);
        // 22 messages guarantee more than one page of 20.
        for (int i = 0; i < 22; i++) {
            message.invoke(AppTestSupport.server().store(), 10004L, "系统通知", "第" + i + "条");
        }
        // the user's messages (other tests may have added some): more than one page, fewer than two
        java.lang.reflect.Field messages = AppTestSupport.server().store().getClass().getDeclaredField("messages");
        messages.setAccessible(true);
        int total = 0;
        for (Object m : (java.util.List<?>) messages.get(AppTestSupport.server().store())) {
            // Count this user's messages by their text form. The trailing comma stops a userId
            // such as 100040 from matching.
            total += m.toString().contains("\"userId\":10004,") ? 1 : 0;
        }
        // Between 21 and 39 messages, one page is full and one more load returns a short page. For
        // example, 22 loads as 20 and then 2.
        assertTrue(total > 20 && total < 40);
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv);
        SmartRefreshLayout layout = page.findViewById(R.id.refresh_layout);
        waitForRows(list, 20);
        assertFalse(noMoreData(layout));
        // Judging by the rows expected, true loads the next page and false refreshes from the
        // first.
        AppTestSupport.pull(layout, true);
        waitForRows(list, total);
        assertTrue(noMoreData(layout));
        AppTestSupport.pull(layout, false);
        waitForRows(list, 20);
        assertFalse(noMoreData(layout));
    }
}
