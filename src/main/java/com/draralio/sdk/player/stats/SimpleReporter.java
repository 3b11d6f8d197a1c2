/*
 * Keeps one timestamp, lastEventTime, that is shared by all items. PREPARED for a non-live item
 * and STARTED for any item set it. PAUSE and RELEASE report the whole seconds elapsed since then
 * through PlayTimeReporter2. Buffering is timed per URL through statsByUrl the same way as in
 * DefaultReporter, but not for live items. onRelease sends nothing.
 */
package com.draralio.sdk.player.stats;

import android.text.TextUtils;

import com.draralio.sdk.player.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the time since the last prepare/start on pause and release;
 * buffering is not timed for live items.
 */
public class SimpleReporter extends PlayTimeReporter {

    private List<PlaybackEvent> trackedEvents;
    /**
     * Zero means no prepare or start has been seen yet; it is not cleared after a report, so
     * repeated pauses all measure from the same mark.
     */
    private long lastEventTime = 0;

    public SimpleReporter() {
        trackedEvents = new ArrayList<>();
        trackedEvents.add(PlaybackEvent.PAUSE);
        trackedEvents.add(PlaybackEvent.STARTED);
        trackedEvents.add(PlaybackEvent.PREPARED);
        trackedEvents.add(PlaybackEvent.RELEASE);
    }

    @Override
    public void onReset(MediaItem item) {
        // Unlike the base class, a null item or one with an empty URL leaves the open timers in
        // place.
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        statsByUrl.clear();
    }

    @Override
    public void onPlayerEvent(MediaItem item, long start, long complete, PlaybackEvent event) {
        if (trackedEvents == null || !trackedEvents.contains(event)) {
            return;
        }
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        if (event == PlaybackEvent.PREPARED){
            // For live items only STARTED sets the mark.
            if (!item.isLive()){
                lastEventTime = System.currentTimeMillis();
            }
            return;
        }else if (event == PlaybackEvent.STARTED){
            lastEventTime = System.currentTimeMillis();
            return;
        }

        PlayTimeReporter2 reporter = new PlayTimeReporter2(item);
        long current = System.currentTimeMillis();
        // Elapsed times under 100 ms, or no mark yet, produce no report.
        if (current - lastEventTime < 100 || lastEventTime == 0){
            return;
        }
        // The elapsed time goes in as the end time in seconds with start 0, e.g. a mark at 10000
        // and now 13700 gives 3700 ms and is reported as 3.
        reporter.reportPlayTime(0, (current - lastEventTime) / 1000, event.getValue());
    }

    @Override
    public void onBufferState(MediaItem item, boolean start, int error, String finish) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        String url = item.getUrl();

        // Live items neither open nor close buffering timers.
        if (item.isLive()){
            return;
        }

        // Here start true ends buffering, reporting and removing the URL's timer if one is open.
        if (start){
            BufferTimer timer = statsByUrl.get(url);
            if (timer == null) {
                return;
            }
            timer.finishBuffering(error, finish);
            statsByUrl.remove(url);
            return;
        }

        // Start false opens a timer and replaces any unfinished one for the URL.
        BufferTimer timer = new BufferTimer(item);
        statsByUrl.put(url, timer);
    }

    @Override
    public void onRelease(MediaItem item) {
    }
}
