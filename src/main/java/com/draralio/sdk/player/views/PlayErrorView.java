/*
 * Shows the playback error panel and turns a click on its retry text into event 66308.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

public class PlayErrorView extends ControlView implements View.OnClickListener {
    @Override
    protected View createView(ViewGroup root) {
        View v = LayoutInflater.from(context).inflate(R.layout.yl_mp_layout_play_error_view, root);
        // The listener is set only on the retry text, the one id onClick reacts to.
        v.findViewById(R.id.player_err_retry_text).setOnClickListener(this);
        return v.findViewById(R.id.play_error_ct_layout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_err_retry_text) {
            dispatchEvent(66308);
        }
    }
}
