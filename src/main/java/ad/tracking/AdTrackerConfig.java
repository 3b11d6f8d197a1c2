package ad.tracking;

import ad.entity.AdEntity;
import ad.report.event.AdReporter;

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

    public void setAdItem(AdEntity adItem) {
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

    public Map<String, String> getParams() {
        return params;
    }

    public void setMidpointUrls(AdUrlGroup midpointUrls) {
        this.midpointUrls = midpointUrls;
    }

    /**
     * Always returns the built-in listener below; this class has no setter for it.
     */
    public AdEventListener getEventListener() {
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

    /**
     * Each handler reports only when adIndex is 4 and setAdItem() has supplied an ad; load, start,
     * pause and click do nothing.
     */
    private AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onAdLoad(int adIndex) {

        }

        @Override
        public void onAdStart(int adIndex) {

        }

        @Override
        public void onAdPlay(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportDpBegin(adItem, true);
            }
        }

        @Override
        public void onAdPause(int adIndex) {

        }

        @Override
        public void onAdComplete(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportVideoBegin(adItem, true);
                AdReporter.getInstance().reportClick(adItem, true);
                AdReporter.getInstance().reportVideoFail(adItem, true);
                AdReporter.getInstance().reportSkip(adItem, true);
                AdReporter.getInstance().reportClose(adItem, true);
            }
        }

        @Override
        public void onAdSkip(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportDpFinish(adItem, true);
                AdReporter.getInstance().reportDpError(adItem, true);
            }
        }

        @Override
        public void onAdClick(int adIndex) {

        }

        @Override
        public void onAdError(int adIndex) {
            if (adIndex == 4 && null != adItem) {
                AdReporter.getInstance().reportBuffer(adItem, true);
                AdReporter.getInstance().reportVideoFinish(adItem, true);
            }
        }
    };
}
