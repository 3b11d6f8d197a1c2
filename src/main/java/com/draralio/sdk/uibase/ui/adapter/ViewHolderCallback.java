package com.draralio.sdk.uibase.ui.adapter;

/**
 * Implemented by view holders that want to hear when their row is attached to or detached from
 * the window; MultiAdapter calls it.
 */
public interface ViewHolderCallback {

    /**
     * Runs before MultiAdapter's attach listeners; onDetached likewise runs before its detach
     * listeners.
     */
    void onAttached();

    void onDetached();
}
