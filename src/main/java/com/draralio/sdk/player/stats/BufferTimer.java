/*
 * Times one buffering interval for a media item and reports it to AdReporter as a VIDEO_BUFFER
 * event. The interval runs from construction until finishBuffering, which builds a BufferReport
 * from the item's url, video id and version plus the elapsed time and error code. The reporters in
 * this package create a timer when buffering begins and call finishBuffering once it ends.
 */
package com.draralio.sdk.player.stats;

import ad.report.AdReporter;
import ad.report.BaseBody;
import app.util.Logger;
import com.draralio.sdk.player.media.MediaItem;

public class BufferTimer {

    private MediaItem player;
    private long createdTime;
    private long bufferStartTime;


    public BufferTimer(MediaItem player) {
        this.player = player;
        this.createdTime = System.currentTimeMillis();
        // Buffering is measured from the moment the timer is built, not from any time stored on
        // the item.
        this.bufferStartTime = createdTime;
    }

    /**
     * With no media item, nothing is reported.
     */
    public void finishBuffering(int errorCode, String url){
        if (player == null){
            return;
        }

        long bufferEndTime = System.currentTimeMillis();

        // 结束时，开始上报
        BufferReport report = new BufferReport();
        report.setUrl(player.getUrl());
        report.setVideoId(player.getVideoId());
        // Duration is in milliseconds, e.g. a timer built at 1000 and finished at 3500 gives 2500.
        report.setDuration(bufferEndTime - bufferStartTime);
        report.setErrorCode(errorCode);
        report.setVersion(player.getVersion());
        Logger.debug("buffer", " " + (bufferEndTime - bufferStartTime));
        AdReporter.getInstance().report(AdReporter.EventType.VIDEO_BUFFER, report);
    }

    public class BufferReport extends BaseBody {

        private String url;
        private String videoId;

        public void setErrorCode(int errorCode) {
        }

        public void setDuration(long duration) {
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
