package ui.listener;

/**
 * Keyword callbacks; isKeywordValid lets the implementer filter which keywords are acted on.
 */
public interface KeywordListener {
    void onKeywordClick(String keyword);
    void onKeywordShow(String keyword);
    void onKeywordHide(String keyword);
    boolean isKeywordValid(String keyword);
}
