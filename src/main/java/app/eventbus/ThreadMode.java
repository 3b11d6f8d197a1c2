package app.eventbus;

/**
 * Chooses the thread that receives an event; DEFAULT runs on the posting thread.
 */
public enum ThreadMode {
    MAIN, /* 主线程 */
    BACKGROUND, /* 后台线程 */
    DEFAULT /* 当前线程 */
}
