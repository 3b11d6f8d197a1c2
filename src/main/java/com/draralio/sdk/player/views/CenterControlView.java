/*
 * Renders the central player controls: a play or pause button, an expand button, a seek bar with
 * elapsed and total time labels, a title and a back area. User input becomes event codes through
 * dispatchEvent. The host pushes state in through setPlayState, setScreenState and setMediaItem.
 * The fullscreen flag is read when the views are initialised and on every screen-state change, so
 * it must be set before the view is created for the initial title and back-area visibility to
 * follow it.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.cache.TimeFormatter;
import com.draralio.sdk.player.media.MediaItem;

public class CenterControlView extends ControlView
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private int playIconRes;
    private ImageView playButton;
    private TextView playTimeView;
    private TextView titleView, totalTimeView;
    private SeekBar seekBar;
    private ImageView expandButton;
    private View topBackView;

    /**
     * Play state 2 selects the pause icon and the 66301 click event; any other value selects the
     * play icon and 66302.
     */
    private int playState = 2;
    private boolean fullscreen;

    /**
     * Runs from createView after inflation. In fullscreen the title is shown and the back area is
     * hidden from the start. The play button always starts with the pause icon here, whatever
     * playState holds.
     */
    private void initViews(View view) {
        topBackView = view.findViewById(R.id.top_player_goback);
        titleView = view.findViewById(R.id.media_title);
        if (fullscreen) {
            titleView.setVisibility(View.VISIBLE);
            topBackView.setVisibility(View.GONE);
        }
        playButton = view.findViewById(R.id.player_play_btn);
        playIconRes = R.drawable.yl_mp_ic_center_pause;
        playButton.setBackgroundResource(playIconRes);
        seekBar = view.findViewById(R.id.progress_bar);
        playTimeView = view.findViewById(R.id.play_time);
        totalTimeView = view.findViewById(R.id.total_time);
        expandButton = view.findViewById(R.id.btn_expand);
    }

    private void bindListeners() {
        playButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    protected View createView(ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        // Inflating with root as parent attaches the layout to root and returns root itself, so
        // the ids are looked up under root and the center panel is returned by its id.
        final View view = inflater.inflate(R.layout.yl_mp_layout_control_view_center, root);
        initViews(view);
        bindListeners();
        return view.findViewById(R.id.player_center_ctrl_layout);
    }


    @Override
    public void setScreenState(int state) {
        // Screen state 100 is treated as the expanded layout: the title shows and the expand button
        // shows the shrink icon.
        if (state == 100) {
            titleView.setVisibility(View.VISIBLE);
            expandButton.setImageResource(R.drawable.yl_mp_ic_shrink);
            topBackView.setVisibility(View.VISIBLE);
        } else {
            // Outside the expanded state, non-fullscreen hides the title and keeps the back area,
            // while fullscreen hides only the back area and leaves the title as it is.
            if (!fullscreen) {
                titleView.setVisibility(View.GONE);
                topBackView.setVisibility(View.VISIBLE);
            } else {
                topBackView.setVisibility(View.GONE);
            }
            expandButton.setImageResource(R.drawable.yl_mp_ic_expand);
        }
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        super.setMediaItem(mediaItem);
        // Returns early when the views are not created yet, or when the duration is zero, which
        // would divide by zero below. Progress is a percentage: position 30000 of duration 120000
        // gives 25.
        if (mediaItem == null || mediaItem.getDuration() == 0 || playTimeView == null || seekBar == null) {
            return;
        }
        titleView.setText(mediaItem.getTitle());
        long currentPosition = mediaItem.getPosition();
        playTimeView.setText(TimeFormatter.formatTime((int) currentPosition));
        seekBar.setProgress((int) (currentPosition * 100 / this.mediaItem.getDuration()));
        seekBar.setSecondaryProgress(mediaItem.getBufferedPercent());
        totalTimeView.setText(TimeFormatter.formatTime((int) this.mediaItem.getDuration()));
    }

    @Override
    public void show() {
        super.show();
    }

    public void setPlayState(int state) {
        playState = state;
        playIconRes = state == 2 ?
                R.drawable.yl_mp_ic_center_pause : R.drawable.yl_mp_ic_center_play;
        // Before createView the button is null, so only the stored state and icon id change.
        if (playButton != null) {
            playButton.setBackgroundResource(playIconRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_expand && (Activity) context != null) {
            dispatchEvent(66303);
        }
        if (v.getId() == R.id.player_play_btn) {
            dispatchEvent(playState == 2 ? 66301 : 66302);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (mediaItem == null) {
            return;
        }

        // Maps the bar's percentage back to a time for the elapsed label. For example, progress 25
        // of duration 120000 shows formatTime(30000). The seek itself is dispatched only in
        // onStopTrackingTouch.
        final int current = (int) (mediaItem.getDuration() * i / 100);
        playTimeView.setText(TimeFormatter.formatTime(current));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dispatchEvent(66305);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaItem == null) {
            return;
        }

        int pg = seekBar.getProgress();
        // Sends 66306 with the absolute target, the same code GestureView sends for its swipe
        // seek.
        dispatchEvent(66306, (int) (mediaItem.getDuration() * pg / 100));
    }
}
