package ui.listener;

/**
 * Called with the id of the shared item.
 */
public interface ShareListener {
    void onShare(String id);

    /** A related video was tapped and is now playing. */
    void onVideoClick(String videoId);
}
