package app.net;

/**
 * Paths of the SDK endpoints, joined to a base URL by {@link ApiUrls}.
 */
public final class ApiEndpoint {

    /** Ad rules of the video screens. */
    public static final String VIDEO_AD_CONFIG = "/config/video_ad";

    private ApiEndpoint() {
    }
}
