package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/** Daily sign-in and reward-video tasks on the page that qinghu://task opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInMakeMoneyActivityTest {

    /**
     * A VIEW intent with no component, so the manifest's intent filters decide which activity
     * opens; the first test checks that it resolves to SignInMakeMoneyActivity.
     */
    private static final Intent TASK = new Intent(Intent.ACTION_VIEW, Uri.parse("qinghu://task"));

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same AppTestSupport server setup.
        AppTestSupport.server();
        // Clears the latest and shown dialogs, so getLatestDialog returns null until this test's
        // page shows one; both the no-dialog assertion and signInDialog depend on that.
        ShadowDialog.reset();
    }

    /**
     * Device-local calendar day shifted by offsetMs, in the form the app keeps through
     * AppApplication.setLastSignDate; day(0) is today.
     */
    private static String day(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /** A day as the stand-in writes it: it keeps dates in the seed data's zone, +08:00. */
    private static String standInDay(long offsetMs) {
        // Same yyyy-MM-dd text as day, but on a fixed +08:00 clock; near midnight the two differ
        // by one day when the device zone is not +08:00, so record fields and taskDone keys use
        // this form.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date(System.currentTimeMillis() + offsetMs));
    }

    private static Dialog signInDialog() {
        // Polls until a dialog is both recorded and showing, then returns it; a dialog left over
        // from earlier in the same test would pass at once, which is why callers reset
        // ShadowDialog between cases.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView tasks(final SignInMakeMoneyActivity page) {
        final RecyclerView list = page.findViewById(R.id.recycler_tasks);
        // The wait only passes once the adapter exists and holds exactly three task rows.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        // the rows are laid out on the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    @Test
    public void firstVisitOfTheDaySignsInAddsGoldAndShowsTheStreak() throws Exception {
        AppTestSupport.login("13800000003");
        // Clearing the record's last sign-in day makes today's visit start a new streak, which the
        // dialog shows as day 1.
        AppTestSupport.setStandIn("13800000003", "lastSignDate", null);
        // Read before the page opens, so the check below can expect exactly 10 more; for example,
        // 200 before must give 210 after.
        long gold = (Long) AppTestSupport.standIn("13800000003", "gold");
        assertTrue(TASK.resolveActivity(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getClassName().endsWith("SignInMakeMoneyActivity"));

        // setup() takes the activity through create, start and resume; the dialog comes later, so
        // it is fetched through signInDialog's wait.
        SignInMakeMoneyActivity page = Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).setup().get();
        Dialog dialog = signInDialog();

        assertEquals("您已连续签到1天", ((TextView) dialog.findViewById(R.id.tv_tomorrow_gold)).getText().toString());
        assertEquals("明日继续签到+20金币", ((TextView) dialog.findViewById(R.id.tv_sign_title)).getText().toString());
        // Child 0 of the first row of day slots carries today's marker after a sign-in.
        assertEquals("今天已签", ((TextView) ((LinearLayout) dialog.findViewById(R.id.ll_sign_days_1)).getChildAt(0)).getText().toString());
        assertEquals(gold + 10, AppTestSupport.standIn("13800000003", "gold"));
        // The app keeps the day in device-local form, so it is compared with day(0) and not
        // standInDay(0).
        assertEquals(day(0), AppApplication.getInstance().getLastSignDate());
        // the page loads after the sign-in: tasks and gold progress
        tasks(page);
        long today = (Long) AppTestSupport.standIn("13800000003", "todayGold");
        // The bar's progress is the raw gold figure, and the label adds a fixed 10000 cap; for
        // example, 350 shows as 350/10000.
        assertEquals(today, ((android.widget.ProgressBar) page.findViewById(R.id.progressbar_point)).getProgress());
        assertEquals(today + "/10000", page.pointText.getText().toString());
        // the total shown is the total earned less what can be drawn: nothing was drawn yet
        final TextView total = page.findViewById(R.id.tv_money_num_total);
        // Polled rather than asserted, because this text can be set after the task list appears.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0.00".equals(total.getText().toString());
            }
        });
    }

    @Test
    public void signedInTodaySkipsTheDialogAndLoggedOutGoesToLogin() throws Exception {
        // logged out: login screen; the page finishes in onCreate, so it is only created
        SignInMakeMoneyActivity out = Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).create().get();
        // A logged-out open records a start of LoginActivity and leaves the page finishing.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());

        AppTestSupport.login("13800000004");
        // Marking today as signed on the app side, in device-local form, is what makes the page
        // skip the dialog.
        AppApplication.getInstance().setLastSignDate(day(0));
        // Read before opening; an equal value afterwards shows that no sign-in raised the streak.
        Object streak = AppTestSupport.standIn("13800000004", "continueDay");
        SignInMakeMoneyActivity page = Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).setup().get();
        tasks(page);
        // Checked after the task list has loaded, and only meaningful because setUp reset
        // ShadowDialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(streak, AppTestSupport.standIn("13800000004", "continueDay"));
    }

    @Test
    public void milestoneDaysMarkTheirSlot() throws Exception {
        AppTestSupport.login("13800000004");
        // day 7 marks the first milestone (child 3 of the right-to-left row); day 30 the last, child 0
        int[][] cases = {{6, 3, 60}, {29, 0, 500}};
        for (int[] c : cases) {
            AppTestSupport.setStandIn("13800000004", "continueDay", c[0]);
            // Yesterday on the +08:00 clock (86400000 ms is one day), so the record's streak
            // continues rather than restarting at 1.
            AppTestSupport.setStandIn("13800000004", "lastSignDate", standInDay(-86400000L));
            // Clearing the app's day makes each iteration show the dialog, even though the
            // previous iteration signed in today.
            AppApplication.getInstance().setLastSignDate(null);
            Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).setup();
            Dialog dialog = signInDialog();
            // The milestone row is ll_sign_days_2; a reached slot reads as signed and turns red.
            TextView slot = (TextView) ((LinearLayout) dialog.findViewById(R.id.ll_sign_days_2)).getChildAt(c[1]);
            assertEquals("已签", slot.getText().toString());
            assertEquals(Color.RED, slot.getCurrentTextColor());
            assertEquals("您已连续签到" + (c[0] + 1) + "天", ((TextView) dialog.findViewById(R.id.tv_tomorrow_gold)).getText().toString());
            assertEquals("明日继续签到+" + c[2] + "金币", ((TextView) dialog.findViewById(R.id.tv_sign_title)).getText().toString());
            // Dismissing and resetting before the next case keeps signInDialog from returning this
            // dialog again.
            dialog.dismiss();
            ShadowDialog.reset();
        }
    }

    @Test
    public void csjRewardTaskCompletesAndTheCountersMove() throws Exception {
        AppTestSupport.login("13800000002");
        // Today is marked as signed so no sign-in dialog appears; the only dialog waited for later
        // is the task result.
        AppApplication.getInstance().setLastSignDate(day(0));
        // Gold on the record before the task, expected to be 50 higher at the end.
        long gold = (Long) AppTestSupport.standIn("13800000002", "gold");
        final SignInMakeMoneyActivity page = Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).setup().get();
        // the gold info first: a late answer would set back the gold that the task adds
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.pointText.getText().length() > 0;
            }
        });
        // Row 0 is the reward-video task; its count text has the form done/5.
        View row = tasks(page).getChildAt(0);
        TextView count = row.findViewById(R.id.tv_task_count);
        // The part before the slash: 2/5 gives 2, so one completion must leave 3/5 and an earned
        // figure of 150.
        final int done = Integer.parseInt(count.getText().toString().split("/")[0]);
        // The page's in-memory today-gold counter rather than the record's; it must rise by
        // exactly the reward.
        int before = page.todayGold;

        row.findViewById(R.id.tv_gold_point).performClick();
        // the reward video of the reward slot plays over the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup content = page.findViewById(android.R.id.content);
        // The ad's text carries AdConfig.rewardPosId, so the reward slot is the one played.
        assertEquals("Ad " + app.config2.AdConfig.rewardPosId,
                ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // Advances the main looper three seconds so the playback's timed steps can run before the
        // result dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // The result dialog names a 50-gold reward, and the row, the page counter and the record
        // must all move by that same 50.
        assertEquals("此次视频任务完成成功，获得金币50。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals((done + 1) + "/5", count.getText().toString());
        // Earned is the completion count times 50; for example, 3 completions show 150.
        assertEquals("已赚" + (done + 1) * 50, ((TextView) row.findViewById(R.id.tv_earned)).getText().toString());
        assertEquals(before + 50, page.todayGold);
        assertEquals(gold + 50, AppTestSupport.standIn("13800000002", "gold"));
    }

    @Test
    public void doneTaskRowsAreGreyed() throws Exception {
        AppTestSupport.login("13800000004");
        AppApplication.getInstance().setLastSignDate(day(0));
        @SuppressWarnings("unchecked")
        java.util.Map<String, Integer> done = (java.util.Map<String, Integer>) AppTestSupport.standIn("13800000004", "taskDone");
        // Five completions today on the +08:00 clock fill the first task's limit of 5.
        done.put(standInDay(0) + "|RewardVideoSignCSJ", 5);
        SignInMakeMoneyActivity page = Robolectric.buildActivity(SignInMakeMoneyActivity.class, TASK).setup().get();
        View row = tasks(page).getChildAt(0);
        assertEquals("5/5", ((TextView) row.findViewById(R.id.tv_task_count)).getText().toString());
        // A full task disables its gold button and swaps the coin for the grey drawable.
        assertFalse(row.findViewById(R.id.tv_gold_point).isEnabled());
        assertEquals(R.drawable.coin_gray, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_coin_img))
                .getDrawable()).getCreatedFromResId());
    }
}
