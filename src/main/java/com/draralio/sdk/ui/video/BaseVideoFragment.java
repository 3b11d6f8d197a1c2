/*
 * Abstract fragment base for video screens: subclasses supply playback and a playing check, and
 * provider events are ignored by default.
 */
package com.draralio.sdk.ui.video;

import com.draralio.sdk.uibase.ui.BaseFragment;

import app.data.model.Provider;
import app.data.model.VideoItem;

public abstract class BaseVideoFragment extends BaseFragment implements VideoListView {

    public abstract void playVideo(VideoItem item);

    @Override
    public void onVideoEvent(Provider type) {

    }

    public abstract boolean isPlaying();
}
