package app.net.api;

import app.data.model.MediaDetail;
import app.data.model.MediaListResponse;
import app.data.request.RequestParams;
import app.net.ApiUrls;
import app.net.ResponseCallback;
import app.net.request.RequestSender;

import java.util.Map;

/**
 * Video lists and details of the SDK. Each call is a GET with the common parameters, signed, and
 * answers on the main thread.
 */
public class VideoApi extends RequestSender {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static VideoApi instance;

    private VideoApi() {
    }

    public static synchronized VideoApi getInstance() {
        if (instance == null) {
            instance = new VideoApi();
        }
        return instance;
    }

    /**
     * Feed of a channel; type 0 loads more, 1 is the first load and 2 a refresh.
     */
    public void getCategoryFeed(String channelId, int type, ResponseCallback<MediaListResponse> cb) {
        // Each call builds a fresh map, and every parameter is put before signParams, which gets
        // the full map. A value added after signing would not be part of what signParams saw.
        Map<String, String> params = RequestParams.commonParams();
        params.put("channel_id", channelId);
        // Sent as a number, e.g. 1 becomes "1". The 0, 1 and 2 codes are the same ones PageParams
        // uses.
        params.put("type", String.valueOf(type));
        get(ApiUrls.getCoreUrl("/video/feed"), RequestParams.signParams(params), cb);
    }

    public void getVideoDetail(String id, ResponseCallback<MediaDetail> cb) {
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", id);
        get(ApiUrls.getCoreUrl("/video/detail"), RequestParams.signParams(params), cb);
    }

    /**
     * Next page of videos shown under a video; count is the number of pages loaded so far.
     */
    public void getDetailFeed(String videoId, String count, ResponseCallback<MediaListResponse> cb) {
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", videoId);
        // Sent as given; the caller formats the page count.
        params.put("count", count);
        get(ApiUrls.getCoreUrl("/video/detail_feed"), RequestParams.signParams(params), cb);
    }

    public void getRelatedVideos(String videoId, ResponseCallback<MediaListResponse> cb) {
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", videoId);
        get(ApiUrls.getCoreUrl("/video/related"), RequestParams.signParams(params), cb);
    }
}
