/*
 * Receives an item id together with a liked flag.
 */
package ui.listener;

public interface ItemStateListener {
    void onStateChanged(String id, boolean isLiked);

}
