/*
 * Abstract base for playback stats listeners. It owns statsByUrl, a map from URL to its open
 * BufferTimer, which subclasses fill in onBufferState and empty when buffering ends. onReset drops
 * every open timer. PlaybackEvent gives each event a numeric code that subclasses pass on as the
 * report status.
 */
package com.draralio.sdk.player.stats;

import com.draralio.sdk.player.media.MediaItem;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayTimeReporter {

    /**
     * Holds at most one open timer per URL string, since a put for an existing URL replaces the
     * old timer.
     */
    protected Map<String, BufferTimer> statsByUrl;

    public PlayTimeReporter() {
        this.statsByUrl = new HashMap<>();
    }

    public void onReset(MediaItem item) {
        // Clears the timers of all URLs, not only the given item's, and none of them are reported.
        statsByUrl.clear();
    }

    public abstract void onPlayerEvent(MediaItem item, long start, long complete, PlaybackEvent event);

    public abstract void onBufferState(MediaItem item, boolean start, int error, String finish);

    public abstract void onRelease(MediaItem item);

    /**
     * Declaration order differs from the codes; getValue, not ordinal, is what gets reported.
     */
    public enum PlaybackEvent {
        SUCCESS(0),

        // 手动播放或者暂停
        PAUSE(4),

        // 播放完成
        COMPLETE(2),

        // 拖动
        SEEK(3),

        PREPARED(100),
        STARTED(101),

        RELEASE(1);

        private final int value;

        private PlaybackEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
