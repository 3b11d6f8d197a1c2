package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;

/**
 * The load-more footer of the related-video list.
 */
public class LoadMoreFooter extends FooterAdapter {

    /** The footer states under the name the video screen uses. */
    public static final class FooterState {
        /**
         * The same objects as the footer's State values, so either name compares equal.
         */
        public static final State LOADING = State.LOADING;
        public static final State NODATA = State.NODATA;
    }

    public LoadMoreFooter(Context context) {
        super(context);
    }
}
