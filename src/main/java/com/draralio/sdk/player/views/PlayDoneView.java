/*
 * Control shown at the end of playback. Its relate area sends 66315, its share button sends 66318,
 * and a related-item callback sends 66317 with the MediaItem attached. The visible flag controls
 * the share button: it is stored if set before createView and applied inside createView.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.media.MediaItem;

public class PlayDoneView extends ControlView implements View.OnClickListener, PlayDoneRelateAdapter.OnRelateClickListener{

    public static final String TAG = PlayDoneView.class.getSimpleName();

    private View shareButton;

    private boolean visible = true;

    @Override
    public void onRelateClick(MediaItem item) {

        // Forwards the clicked related item as the Serializable payload.
        dispatchEvent(66317, item);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (shareButton == null) {
            // Before createView the share button is null, so only the flag is kept.
            return;
        }
        shareButton.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    protected View createView(ViewGroup container) {
        View panel = LayoutInflater.from(context)
                .inflate(R.layout.yl_mp_layout_play_done_share_view, container);

        View relateLayout = panel.findViewById(R.id.play_done_re_layout);
        relateLayout.setOnClickListener(this);

        shareButton = panel.findViewById(R.id.play_done_share);
        shareButton.setOnClickListener(this);

        // Applies a visibility set before attach.
        setVisible(visible);

        return panel.findViewById(R.id.play_done_ctrl_layout);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {

        // A null item leaves the stored item unchanged.
        if (mediaItem == null) {
            return;
        }

        if (!TextUtils.isEmpty(mediaItem.getShareUrl())) {
            return;
        }

        super.setMediaItem(mediaItem);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int event;
        int id = v.getId();
        if (id == R.id.play_done_re_layout) {
            event = 66315;
        } else if (id == R.id.play_done_share) {
            event = 66318;
        } else {
            // Clicks from any other view send nothing.
            return;
        }
        dispatchEvent(event);
    }
}
