package app.core.common.ad.display;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ad.entity.AdConfigManager;

import com.draralio.sdk.ui.feed.FeedFragment;
import com.draralio.sdk.ui.video.feedsytle.VideoFeedFragment;

import java.util.List;

import app.core.AppApplication2;
import app.data.model.Channel;
import app.data.model.MediaListResponse;
import app.data.model.VideoItem;
import app.net.ResponseCallback;
import app.net.api.VideoApi;

/**
 * The SDK's entry screen, opened by the Mine tab's test_ad button. It gives the SDK the
 * application context it reads everywhere, then hosts its two entry fragments: the channel's
 * video feed (FeedFragment) and, on the second tab, the feed-style video list (VideoFeedFragment)
 * that starts from the channel's first video. The SDK's own screens open from them.
 */
public class TestAdActivity extends AppCompatActivity {

    /** The channel the feed shows. */
    static final String CHANNEL_ID = "1";

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the config request and before any SDK fragment is created.
        AppApplication2.appContext = getApplicationContext();
        // the ad config the SDK places its ads by (slot groups, caps, retry limits)
        AdConfigManager.getInstance().requestConfig();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs);
        container = new FrameLayout(this);
        // The fragment manager needs this id to replace into, and to restore fragments after
        // recreation.
        container.setId(android.R.id.widget_frame);
        // Height 0 with weight 1 makes the container fill what the tab row leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        tab(tabs, "视频").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeed();
            }
        });
        tab(tabs, "视频流").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoFeed();
            }
        });
        // After recreation the fragment manager restores the last fragment itself; showing the
        // feed again would replace it.
        if (savedInstanceState == null) {
            showFeed();
        }
    }

    private TextView tab(LinearLayout tabs, String text) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // 12dp in pixels; for example 36 at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private void showFeed() {
        Channel channel = new Channel();
        channel.setId(CHANNEL_ID);
        channel.setName("推荐");
        show(FeedFragment.newInstance(channel));
    }

    /** The feed-style list needs a current video: the first of the channel's feed. */
    private void showVideoFeed() {
        // Only page 1 is read. An error shows nothing and leaves the current tab in place.
        VideoApi.getInstance().getCategoryFeed(CHANNEL_ID, 1, new ResponseCallback<MediaListResponse>() {
            @Override
            public void onParsed(MediaListResponse response) {
                List<VideoItem> items = response.getItems();
                // The answer can arrive after the screen closed. An empty page also leaves the
                // current tab shown.
                if (isFinishing() || items == null || items.isEmpty()) {
                    return;
                }
                VideoFeedFragment fragment = VideoFeedFragment.newInstance();
                Bundle args = new Bundle();
                // VideoItem is Serializable, so the whole item goes in the arguments. Its
                // transient fields do not survive serialisation.
                args.putSerializable("data", items.get(0));
                fragment.setArguments(args);
                show(fragment);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    private void show(Fragment fragment) {
        // The feed answer may come after onSaveInstanceState, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }
}
