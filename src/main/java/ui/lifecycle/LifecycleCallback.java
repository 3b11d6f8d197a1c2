/*
 * Two no-argument callbacks, one for creation and one for destruction.
 */
package ui.lifecycle;

public interface LifecycleCallback {
    void onCreate();
    void onDestroy();
}
