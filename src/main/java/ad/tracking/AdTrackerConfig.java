package ad.tracking;

import ad.entity.AdEntity;
import ad.report.event.AdReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the tracking URL groups and parameters for one ad, together with a built-in event
 * listener that sends AdReporter reports for that ad.
 */
public class AdTrackerConfig {

    private AdTrackList trackList;
    private Map<String, String> params;
    private AdUrlGroup startUrls;
    private AdUrlGroup clickUrls;
    private AdUrlGroup progressUrls;
    private AdUrlGroup firstQuartileUrls;
    private AdUrlGroup midpointUrls;
    private AdUrlGroup thirdQuartileUrls;
    private AdUrlGroup completeUrls;

    /**
     * Pause, resume and error groups have getters only and are never assigned here, so their
     * getters return null. The close and start groups have setters.
     */
    private AdUrlGroup pauseUrls;
    private AdUrlGroup resumeUrls;
    private AdUrlGroup closeUrls;
    private AdUrlGroup skipUrls;
    private AdUrlGroup errorUrls;

    /** Deep-link and video-start groups, and the groups the ad response fills. */
    private AdUrlGroup dpBegin;
    private AdUrlGroup dpError;
    private AdUrlGroup dpFinish;
    private AdUrlGroup videoBegin;
    private AdUrlGroup playlistGroup;
    private AdUrlGroup blockGroup;
    private AdUrlGroup eventGroup;
    private AdUrlGroup preloadGroup;
    private AdUrlGroup videoGroup;
    private AdUrlGroup imageGroup;
    private AdUrlGroup coverGroup;

    private AdEntity adItem;

    public AdTrackList getTrackList() {
        return trackList;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setTrackList(AdTrackList trackList) {
        this.trackList = trackList;
    }

    public void bindEntity(AdEntity adItem) {
        this.adItem = adItem;
    }

    public void setClickUrls(AdUrlGroup clickUrls) {
        this.clickUrls = clickUrls;
    }

    public AdUrlGroup getClickUrls() {
        return clickUrls;
    }

    public void setProgressUrls(AdUrlGroup progressUrls) {
        this.progressUrls = progressUrls;
    }

    public AdUrlGroup getProgressUrls() {
        return progressUrls;
    }

    public void setThirdQuartileUrls(AdUrlGroup thirdQuartileUrls) {
        this.thirdQuartileUrls = thirdQuartileUrls;
    }

    public AdUrlGroup getThirdQuartileUrls() {
        return thirdQuartileUrls;
    }

    public void setCloseUrls(AdUrlGroup closeUrls) {
        this.closeUrls = closeUrls;
    }

    public AdUrlGroup getCloseUrls() {
        return closeUrls;
    }

    public void setFirstQuartileUrls(AdUrlGroup firstQuartileUrls) {
        this.firstQuartileUrls = firstQuartileUrls;
    }

    public AdUrlGroup getFirstQuartileUrls() {
        return firstQuartileUrls;
    }

    public void setStartUrls(AdUrlGroup startUrls) {
        this.startUrls = startUrls;
    }

    public Map<String, String> getReportParams() {
        return params;
    }

    public void setMidpointUrls(AdUrlGroup midpointUrls) {
        this.midpointUrls = midpointUrls;
    }

    /**
     * Always returns the built-in listener below; this class has no setter for it.
     */
    public AdEventListener getEventAdapter() {
        return eventListener;
    }

    public void setCompleteUrls(AdUrlGroup completeUrls) {
        this.completeUrls = completeUrls;
    }

    public AdUrlGroup getStartUrls() {
        return startUrls;
    }

    public void setSkipUrls(AdUrlGroup skipUrls) {
        this.skipUrls = skipUrls;
    }

    public AdUrlGroup getMidpointUrls() {
        return midpointUrls;
    }

    public AdUrlGroup getCompleteUrls() {
        return completeUrls;
    }

    public AdUrlGroup getErrorUrls() {
        return errorUrls;
    }

    public AdUrlGroup getSkipUrls() {
        return skipUrls;
    }

    public AdUrlGroup getResumeUrls() {
        return resumeUrls;
    }

    public AdUrlGroup getPauseUrls() {
        return pauseUrls;
    }

    /** Counts the finished sends of one tracking group; AdReporter adds one as each finishes. */
    public static class Tracking {
        private int count;

        public int getCount() {
            return count;
        }

        public void increment() {
            count++;
        }
    }

    private final Tracking showTracking = new Tracking();
    private final Tracking clickTracking = new Tracking();

    public Tracking getShowTracking() {
        return showTracking;
    }

    public Tracking getClickTracking() {
        return clickTracking;
    }

    /** Adds to the parameters sent with the tracking reports. */
    public void addParams(Map<String, String> more) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(more);
    }

    /** The show group is the one the ad response fills from its play URLs (ResponseParser). */
    public AdUrlGroup getShow() {
        return blockGroup;
    }

    public void setShow(AdUrlGroup show) {
        this.blockGroup = show;
    }

    public AdUrlGroup getClick() {
        return clickUrls;
    }

    public AdUrlGroup getClickGroup() {
        return clickUrls;
    }

    public void setClickGroup(AdUrlGroup click) {
        this.clickUrls = click;
    }

    public AdUrlGroup getClose() {
        return closeUrls;
    }

    public AdUrlGroup getSkip() {
        return skipUrls;
    }

    public AdUrlGroup getVideoPause() {
        return pauseUrls;
    }

    public AdUrlGroup getVideoResume() {
        return resumeUrls;
    }

    public AdUrlGroup getVideoFail() {
        return errorUrls;
    }

    public AdUrlGroup getVideoFinish() {
        return completeUrls;
    }

    public AdUrlGroup getVideoBegin() {
        return videoBegin;
    }

    public AdUrlGroup getDpBegin() {
        return dpBegin;
    }

    public AdUrlGroup getDpError() {
        return dpError;
    }

    public AdUrlGroup getDpFinish() {
        return dpFinish;
    }

    public AdUrlGroup getPlaylistGroup() {
        return playlistGroup;
    }

    public void setPlaylistGroup(AdUrlGroup playlistGroup) {
        this.playlistGroup = playlistGroup;
    }

    public AdUrlGroup getBlockGroup() {
        return blockGroup;
    }

    public void setBlockGroup(AdUrlGroup blockGroup) {
        this.blockGroup = blockGroup;
    }

    public AdUrlGroup getEventGroup() {
        return eventGroup;
    }

    public void setEventGroup(AdUrlGroup eventGroup) {
        this.eventGroup = eventGroup;
    }

    public AdUrlGroup getPreloadGroup() {
        return preloadGroup;
    }

    public void setPreloadGroup(AdUrlGroup preloadGroup) {
        this.preloadGroup = preloadGroup;
    }

    public AdUrlGroup getVideoGroup() {
        return videoGroup;
    }

    public void setVideoGroup(AdUrlGroup videoGroup) {
        this.videoGroup = videoGroup;
    }

    public AdUrlGroup getImageGroup() {
        return imageGroup;
    }

    public void setImageGroup(AdUrlGroup imageGroup) {
        this.imageGroup = imageGroup;
    }

    public AdUrlGroup getCoverGroup() {
        return coverGroup;
    }

    public void setCoverGroup(AdUrlGroup coverGroup) {
        this.coverGroup = coverGroup;
    }

    /**
     * Each handler runs when a group's reports have finished (status 4) and sends the reports that
     * waited on that group, only when bindEntity() has supplied an ad; the other handlers do
     * nothing.
     */
    private AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onDpError(int adIndex) {

        }

        @Override
        public void onDpFinish(int adIndex) {

        }

        @Override
        public void onClick(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportDpBegin(adItem, true);
            }
        }

        @Override
        public void onVideoFail(int adIndex) {

        }

        @Override
        public void onShow(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportVideoBegin(adItem, true);
                AdReporter.getInstance().reportClick(adItem, true);
                AdReporter.getInstance().reportVideoFail(adItem, true);
                AdReporter.getInstance().reportSkip(adItem, true);
                AdReporter.getInstance().reportClose(adItem, true);
            }
        }

        @Override
        public void onDpBegin(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportDpFinish(adItem, true);
                AdReporter.getInstance().reportDpError(adItem, true);
            }
        }

        @Override
        public void onVideoFinish(int adIndex) {

        }

        @Override
        public void onVideoBegin(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportBuffer(adItem, true);
                AdReporter.getInstance().reportVideoFinish(adItem, true);
            }
        }
    };
}
