package ad.report;

/**
 * Body for a video impression; AdReporter puts the media URL in playerSource and in videoUrl.
 */
public class VideoShowBody extends BaseBody{
    private String videoId;
    private String videoUrl;
    private String playerSource;

    public void setPlayerSource(String playerSource) {
        this.playerSource = playerSource;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
