package com.media.app.core.ui.click;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onViewClick.
 */
public abstract class ClickCallback implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Every click is passed straight on; nothing is filtered here.
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
