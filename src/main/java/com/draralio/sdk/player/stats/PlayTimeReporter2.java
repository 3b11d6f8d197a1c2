/*
 * Sends one VIDEO_PLAY_TM report for a media item with a start time, end time and status code,
 * skipping inputs that carry no usable interval.
 */
package com.draralio.sdk.player.stats;

import ad.report.AdReporter;
import ad.report.BaseBody;
import com.draralio.sdk.player.media.MediaItem;

public class PlayTimeReporter2 {

    private final MediaItem player;

    public PlayTimeReporter2(MediaItem player) {
        this.player = player;
    }

    public void reportPlayTime(long start, long complete, int ended) {
        // Both zero means no interval; SimpleReporter passes start 0 and whole seconds, so a pause
        // 100 to 999 ms after the mark gives 0 and is dropped here.
        if (start == 0 && complete == 0) {
            return;
        }
        // A reversed interval is not reported.
        if (start > complete) {
            return;
        }
        if (player == null) {
            return;
        }

        PlayTimeReport report = new PlayTimeReport();
        report.setVideoId(player.getVideoId());
        report.setUrl(player.getUrl());
        report.setStartTime(start);
        report.setEndTime(complete);
        // The status is the PlaybackEvent value that the calling reporter passed.
        report.setStatus(ended);
        report.setVersion(player.getVersion());

        AdReporter.getInstance().report(AdReporter.EventType.VIDEO_PLAY_TM, report);
    }

    public class PlayTimeReport extends BaseBody {

        private String videoId;
        private String url;

        public void setStatus(int status) {
        }

        public void setStartTime(long startTime) {
        }

        public void setEndTime(long endTime) {
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
