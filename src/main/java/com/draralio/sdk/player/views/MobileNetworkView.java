/*
 * Shows a tip text with a continue button and dispatches event 66316 when continue is tapped. The
 * tip depends on the media item's play-info size, and the views it fills exist only after attach.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.StringUtils;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.media.MediaItem;

public class MobileNetworkView extends ControlView implements View.OnClickListener {

    private TextView tipView;

    @Override
    protected View createView(ViewGroup container) {
        // Inflating uses the context field, which attach sets before calling createView.
        View panel = LayoutInflater.from(context).inflate(R.layout.yl_mp_llayout_control_view_mobile, container);
        tipView = panel.findViewById(R.id.tip);
        TextView continuePlayView = panel.findViewById(R.id.continue_play);
        continuePlayView.setOnClickListener(this);
        return panel.findViewById(R.id.player_mobile_ctrl_layout);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        // The item is stored even when the tip is not updated.
        super.setMediaItem(mediaItem);
        // A null item or null play info leaves the previous tip text in place.
        if (mediaItem == null || mediaItem.getPlayInfo() == null) {
            return;
        }
        long size = mediaItem.getPlayInfo().getSize();
        // A positive size is formatted by StringUtils.formatFileSize into the format string. Zero
        // or a negative size uses the fixed tip string. tipView must already exist, so the view
        // must be attached first.
        if (size > 0) {
            String text = context.getResources().getString(R.string.yl_mp_use_mobile_play);
            tipView.setText(String.format(text, StringUtils.formatFileSize(size)));
        } else {
            tipView.setText(R.string.yl_mp_use_mobile_play_tip);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.continue_play) {
            dispatchEvent(66316);
        }
    }
}
