/*
 * Process-wide player settings and hooks, held by the single instance getInstance creates lazily.
 * launch is the entry point for opening a VideoItem: it first offers the item to the optional
 * Interceptor, then starts either VideoActivity or WebActivity depending on sourceType, which the
 * ad strategy can force to 4. The other members are feature flags read through getters (comment,
 * share, download, fullscreen, loop and mute on; auto-play off) and listeners. openExternal and
 * dispatchIntercept pass over quietly when their hook is unset.
 */
package ui.listener;

import android.content.Context;

import app.data.model.VideoItem;
import ad.entity.AdConfigManager;
import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.ui.feed.FeedAdapter;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.ui.web.WebActivity;

public class PlayerManager {
    private static PlayerManager instance;

    private Interceptor interceptor;
    private PlayerEventListener player;
    private ActivityOpener externalOpener;
    private ShareListener shareListener;
    /** Told when the comment panel opened from the player is closed. */
    private DismissListener commentListener;
    private KeywordListener keywordListener;
    private ItemStateListener eventListener;
    private FeedAdapter feedListener;
    private boolean commentEnabled = true;
    private boolean shareEnabled = true;
    private boolean downloadEnabled = true;
    private boolean fullscreenEnabled = true;
    private boolean autoPlayEnabled = false;
    private boolean loopEnabled = true;
    private boolean muteEnabled = true;
    private int sourceType;


    public interface Interceptor {
        boolean intercept(Context context, VideoItem item);
    }

    /**
     * The steps run in a fixed order. An interceptor that returns true ends the launch before any
     * screen starts and before the strategy check touches sourceType. Example: with strategy 2,
     * sourceType becomes 4, so the item opens in WebActivity with its URL and title. Any other
     * sourceType, including the default 0, opens VideoActivity.
     */
    public static void launch(Context context, VideoItem item) {

        if (getInstance().dispatchIntercept(context, item)) return;
        // The value stays on the shared instance until setSourceType is called again, so it also
        // steers later launches.
        if (AdConfigManager.getInstance().getStrategy() == 2) getInstance().setSourceType(4);
        if (getInstance().getSourceType() != 4) {
            VideoActivity.start(context, item);
        } else {
            WebActivity.start(context, item.getUrl(), item.getTitle());
        }
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns this for chaining. In launch, 4 selects WebActivity and every other value selects
     * VideoActivity.
     */
    public PlayerManager setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    /**
     * Returns false when no Interceptor is set; otherwise it returns the interceptor's answer,
     * where true makes launch return without starting a screen.
     */
    public boolean dispatchIntercept(Context context, VideoItem item) {
        return interceptor != null && interceptor.intercept(context, item);
    }

    public PlayerEventListener getPlayer() {
        return player;
    }

    /**
     * Does nothing when no ActivityOpener is set, so callers need no null check.
     */
    public void openExternal(Context context, VideoItem item) {
        if (externalOpener != null) {
            externalOpener.open(context, item);
        }
    }




    public KeywordListener getKeywordListener() {
        return keywordListener;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public ItemStateListener getEventListener() {
        return eventListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public DismissListener getListener() {
        return commentListener;
    }

    public int getSourceType() {
        return sourceType;
    }

    public FeedAdapter getFeedListener() {
        return feedListener;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    public boolean isMuteEnabled() {
        return muteEnabled;
    }

}
