/*
 * Shows the loading layer with a tip made of a resource prefix followed by the media title. The
 * body gets its own click listener, which only logs, so taps on it are consumed instead of
 * reaching the views underneath.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.media.MediaItem;

/**
 * 视频播放初始化的加载界面
 */

public class LoadingView2 extends ControlView {
    private TextView playingTip;

    @Override
    protected View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.yl_mp_layout_control_view_loading, container);
        View loadingBody = view.findViewById(R.id.player_loading_ctrl_layout);
        // Looked up on the container, where the inflated layout has been attached.
        playingTip = container.findViewById(R.id.playing_tip);
        loadingBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LoadingController", "点击了loading view");
            }
        });
        return loadingBody;
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        super.setMediaItem(mediaItem);
        // Leaves the previous tip in place when the title is empty or the views are not created
        // yet.
        if (context != null && playingTip != null && mediaItem != null &&
                !TextUtils.isEmpty(mediaItem.getTitle())) {
            String template = context.getResources().getString(R.string.yl_mp_loading);
            playingTip.setText(template + this.mediaItem.getTitle());
        }
    }
}
