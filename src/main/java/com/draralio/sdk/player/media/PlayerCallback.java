/*
 * Receives PlayerLoader's play info; null means the request failed.
 */
package com.draralio.sdk.player.media;

import app.data.model.PlayListResponse;

public interface PlayerCallback {
    void onPlayInfo(PlayListResponse response);
}
