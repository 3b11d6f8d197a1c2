package comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.google.gson.JsonObject;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.SdkUiHandlers;

/** The SDK's comment panel of a video: adding a comment, and retrying a failed load. */
@RunWith(RobolectricTestRunner.class)
public class CommentPanelTest {

    private FragmentActivity activity;
    private RecyclerView list;
    private LoadingView loadingView;

    private CommentPanel panel(String videoId) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        // The root's id is handed to the panel as its fragment container, so it needs an id.
        // generateViewId gives one that does not clash.
        root.setId(View.generateViewId());
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = new LoadingView(activity);
        // The loading view is added first and the list second.
        root.addView(loadingView);
        root.addView(list);
        activity.setContentView(root);
        CommentPanel panel = new CommentPanel.Builder().setContext(activity).setRecyclerView(list)
                .setLoadingView(loadingView).setFragmentManager(activity.getSupportFragmentManager())
                .setContainerId(root.getId()).build();
        panel.start(videoId);
        return panel;
    }

    private String rowText(int position) {
        // A RecyclerView creates its row views only after measure and layout. Without them,
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // getChildAt counts laid-out children, which equal adapter positions only while the list
        // sits at its top.
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        // The test reads child 1 of a row as the comment text.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    @Test
    public void anAddedCommentAppearsAtTheTop() {
        AppTestSupport.server();
        CommentPanel panel = panel("v-add");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A video with no comments ends in the EMPTY state.
                return loadingView.getState() == LoadingView.State.EMPTY;
            }
        });
        assertEquals("没有评论", loadingView.getMessage());

        AddCommentFragment add = AddCommentFragment.newInstance("v-add");
        add.setCommentController(panel);
        add.show(activity.getSupportFragmentManager(), "add");
        // Runs the pending main-thread work so the dialog fragment's view exists before getView.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup form = (ViewGroup) add.getView();
        ((EditText) form.getChildAt(0)).setText("拍得真好");
        ((Button) form.getChildAt(1)).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("拍得真好", rowText(0));
        assertEquals(View.GONE, loadingView.getVisibility());
        // The comment must also have reached the server's store for this video id.
        assertEquals("拍得真好", SdkUiHandlers.COMMENTS.get("v-add").get(0).get("content").getAsString());
    }

    @Test
    public void aFailedLoadIsRetriedFromTheLoadingView() {
        AppTestSupport.server();
        JsonObject seed = new JsonObject();
        seed.addProperty("id", "seed-1");
        seed.addProperty("content", "第一条评论");
        seed.addProperty("likeCount", 0);
        seed.addProperty("replyCount", 0);
        // The server's list is seeded before the panel loads, so the retry has a comment to show.
        SdkUiHandlers.COMMENTS.put("v-retry", new java.util.ArrayList<JsonObject>());
        SdkUiHandlers.COMMENTS.get("v-retry").add(seed);
        // No server answers on port 1: the first load fails.
        System.setProperty("qinghu.server", "http://127.0.0.1:1");
        try {
            panel("v-retry");
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return loadingView.getState() == LoadingView.State.NONET;
                }
            });
        } finally {
            // Called again so that the retry below reaches a server. It runs in finally so a
            // failed wait does not leave port 1 set.
            AppTestSupport.server();
        }
        // The list stays hidden while the loading view shows the no-network state.
        assertEquals(View.GONE, list.getVisibility());

        // Tapping the loading view loads the comments again.
        loadingView.performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertTrue(list.getVisibility() == View.VISIBLE);
        assertEquals("第一条评论", rowText(0));
    }
}
