/*
 * Contract for an object that collects MediaItems and returns them as a list.
 */
package com.draralio.sdk.player.controller;

import com.draralio.sdk.player.media.MediaItem;

import java.util.List;

public interface PlaylistHolder {
    void addItem(MediaItem mediaItem);

    List<MediaItem> getItems();
}
