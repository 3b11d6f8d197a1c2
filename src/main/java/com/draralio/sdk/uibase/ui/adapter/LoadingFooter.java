package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;

/**
 * The load-more footer of the feed-style video list.
 */
public class LoadingFooter extends FooterAdapter {

    public interface OnRetryClickListener extends ClickListener {
    }

    public LoadingFooter(Context context) {
        super(context);
    }

    /** Clears the footer. */
    public void reset() {
        // Reset only hides the footer; nothing else is cleared here.
        hide();
    }
}
