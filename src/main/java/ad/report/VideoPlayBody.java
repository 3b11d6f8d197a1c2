/*
 * Holds a video play payload, filled either by reportVideoClick from a player MediaItem or by
 * reportVideoPlay from a VideoItem. In both cases the caller's click source or operation type goes
 * into clickSource.
 */
package ad.report;

public class VideoPlayBody extends BaseBody{
    private String videoId;
    private String videoTitle;
    private String mediaUrl;
    private String clickSource;

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
