/*
 * PlayerManager.openExternal forwards a Context and VideoItem here when one is set.
 */
package ui.listener;

import android.content.Context;

import app.data.model.VideoItem;

public interface ActivityOpener {
    void open(Context context, VideoItem item);
}
