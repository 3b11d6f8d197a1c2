/*
 * Turns player callbacks into stats reports. Every playback event except STARTED and PREPARED goes
 * to PlayTimeReporter2 with the caller's start and complete times and the event's numeric value.
 * Buffering is timed per URL in the inherited statsByUrl map: a call with start false opens a
 * BufferTimer, and a later call with start true for the same URL reports and removes it. Release
 * sends a pause report for the item.
 */
package com.draralio.sdk.player.stats;

import android.text.TextUtils;

import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class DefaultReporter extends PlayTimeReporter {

    private List<PlaybackEvent> ignoredEvents;

    public DefaultReporter() {
        ignoredEvents = new ArrayList<>();
        ignoredEvents.add(PlaybackEvent.STARTED);
        ignoredEvents.add(PlaybackEvent.PREPARED);
    }

    @Override
    public void onPlayerEvent(MediaItem item, long start, long complete, PlaybackEvent event) {
        // STARTED and PREPARED are listed in the constructor, so they never produce a play-time
        // report.
        if (ignoredEvents != null && ignoredEvents.contains(event)) {
            return;
        }
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        PlayTimeReporter2 reporter = new PlayTimeReporter2(item);
        reporter.reportPlayTime(start, complete, event.getValue());
    }

    @Override
    public void onBufferState(MediaItem item, boolean start, int error, String finish) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        String url = item.getUrl();

        BufferTimer timer = statsByUrl.get(url);
        // Here start true marks the end of buffering; with no open timer for the URL there is
        // nothing to report.
        if (start) {
            if (timer == null) {
                return;
            }

            timer.finishBuffering(error, finish);
            // Removing the timer keeps a second end call for the same URL from reporting twice.
            statsByUrl.remove(url);
            return;
        }

        // A new begin for a URL replaces any open timer, dropping the earlier one without a
        // report.
        timer = new BufferTimer(item);
        statsByUrl.put(url, timer);
    }

    @Override
    public void onRelease(MediaItem item) {
        new PauseReporter(item).reportPause();
    }
}
