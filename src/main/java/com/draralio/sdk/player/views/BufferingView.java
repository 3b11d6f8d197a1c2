/*
 * Inflates the buffering layout straight into the panel container and hands back its inner control
 * layout, which is the view that ControlView shows and hides.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

public class BufferingView extends ControlView {

    @Override
    protected View createView(ViewGroup container) {
        LayoutInflater.from(container.getContext())
                .inflate(R.layout.yl_mp_layout_control_view_buffering, container);
        return container.findViewById(R.id.player_buffering_ctrl_layout);
    }
}
