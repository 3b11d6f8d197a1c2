package com.draralio.sdk.player;

import com.draralio.sdk.player.media.MediaItem;

/**
 * Hears the player's state and status codes (0 preparing, 1 prepared, 2 playing, 3 paused,
 * 4/5 buffering start/end, 6 completed, 8 error, 9 mobile-network prompt, 11 progress, 12 resumed,
 * 100/101 fullscreen/normal, 401 back, 402 prepare failed, 403 related item, 404 share).
 */
public interface PlayerEventListener {

    /**
     * @param code the state or status code
     * @param item the media playing, or the chosen related item for 403
     * @param playerId hash of the controller that sent it
     * @return true when the event was handled
     */
    boolean onPlayerEvent(int code, MediaItem item, int playerId);
}
