package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.media.MediaItem;

/**
 * A set of overlay controls driven by integer events from the player.
 */
public interface ControlPanel {
    /** Brings up the center controls when they are not shown. */
    void show();

    void onEvent(int event);

    void attach(ViewGroup container);

    void setListener(PlayerView.OrientationListener listener);

    void setPlaylist(PlaylistHolder holder);

    void setMediaItem(MediaItem item);

    void setEventListener(EventDispatcher eventListener);

    /**
     * Forwarded unchanged to every control.
     */
    void setScreenState(int state);

    boolean isShowing();

    /** Takes away the center controls when they are shown. */
    void hide();
}
