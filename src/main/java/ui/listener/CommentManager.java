/*
 * Shared configuration read through getters: panel size, Style, visibility, enabled flag, offset,
 * CommentMode, and the listeners, view holder and player other classes fetch from here.
 * getInstance creates the one instance lazily on first call. The field initializers give
 * STYLE_RIGHT, visible and enabled both true, offset 0 and mode SHOW_COMMENT_ALL; width and height
 * start at 0 until setSize runs.
 */
package ui.listener;

import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.ui.littlevideo.LittleVideoViewHolder;

public class CommentManager {
    private static CommentManager instance;
    private int width;
    private int height;
    private Style style = Style.STYLE_RIGHT;

    private boolean visible = true;
    private boolean enabled = true;
    private int offset = 0;
    private LittleVideoViewHolder holder;
    private FeedItemListener itemListener;
    private KeywordListener keywordListener;
    private CommentMode mode = CommentMode.SHOW_COMMENT_ALL;
    private ItemStateListener stateListener;
    private DismissListener dismissListener;
    private ActivityOpener openListener;
    private PlayerEventListener player;

    public enum Style {
        STYLE_BOTTOM,
        STYLE_RIGHT
    }
    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores both dimensions and returns this so calls can chain, as in getInstance().setSize(720,
     * 1280).
     */
    public CommentManager setSize(int width, int height) {
        this.height = height;
        this.width = width;
        return this;
    }

    /**
     * Builds a fresh two-element array on each call, width at index 0 and height at index 1. After
     * setSize(720, 1280) it returns {720, 1280}, and writing into that array leaves the stored
     * size unchanged.
     */
    public int[] getSize() {
        return new int[]{width, height};
    }


    public FeedItemListener getItemListener() {
        return itemListener;
    }

    public KeywordListener getKeywordListener() {
        return keywordListener;
    }

    public CommentMode getMode() {
        return mode;
    }

    public int getOffset() {
        return offset;
    }

    public ItemStateListener getStateListener() {
        return stateListener;
    }

    public Style getStyle() {
        return style;
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public ActivityOpener getOpenListener() {
        return openListener;
    }

    public PlayerEventListener getPlayer() {
        return player;
    }

    public LittleVideoViewHolder getHolder() {
        return holder;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
