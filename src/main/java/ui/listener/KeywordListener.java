package ui.listener;

/**
 * Keyword callbacks; isKeywordValid lets the implementer filter which keywords are acted on.
 */
public interface KeywordListener {
    void onKeywordClick(String keyword);
    void onKeywordShow(String keyword);
    void onKeywordHide(String keyword);
    boolean isKeywordValid(String keyword);

    /** The comment entry of a video was tapped. */
    void onCommentClick(String videoId);

    /** True when the host shows the video's comments itself, so the SDK's panel stays closed. */
    boolean interceptComment(String videoId);
}
