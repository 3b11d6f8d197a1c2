/*
 * Single no-argument callback, handed out by PlayerManager.getListener and
 * CommentManager.getDismissListener.
 */
package ui.listener;

public interface DismissListener {
    void onDismiss();

}
