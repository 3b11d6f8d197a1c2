/*
 * Reports a pause for a media item to AdReporter as VIDEO_PAUSE, using its url, video id, version
 * and duration.
 */
package com.draralio.sdk.player.stats;

import ad.report.AdReporter;
import ad.report.BaseBody;
import com.draralio.sdk.player.media.MediaItem;

public class PauseReporter {

    private MediaItem player;

    public PauseReporter(MediaItem player) {
        this.player = player;
    }

    public void reportPause() {
        // A null item produces no report.
        if (player == null) {
            return;
        }

        PauseReport report = new PauseReport();
        report.setUrl(player.getUrl());
        report.setVideoId(player.getVideoId());
        // Duration is divided by 1000 and truncated, e.g. 125500 becomes 125.
        report.setDuration(player.getDuration() / 1000);
        report.setVersion(player.getVersion());
        AdReporter.getInstance().report(AdReporter.EventType.VIDEO_PAUSE, report);
    }

    public class PauseReport extends BaseBody {

        private String videoId;
        private String url;

        public void setDuration(long quality) {
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
