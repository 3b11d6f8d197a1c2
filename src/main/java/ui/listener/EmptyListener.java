package ui.listener;

/**
 * 空的监听回调
 */
public class EmptyListener {
    /**
     * No-op listener to use when no callback is needed.
     */
    public EmptyListener() {

    }

    public void onShow() {

    }


    public void onHide() {

    }

    /** The feed list was scrolled to its top. */
    public void onReachTop() {
    }

    /** The feed list was scrolled to its bottom. */
    public void onReachBottom() {
    }


}
