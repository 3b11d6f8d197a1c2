package app.net.api;

import app.data.model.PlayListResponse;
import app.data.model.Token;
import app.data.request.RequestParams;
import app.net.ApiUrls;
import app.net.JsonCallback;
import app.net.ResponseCallback;
import app.net.request.RequestSender;

import java.util.Map;

/**
 * Play sources of a video. Both calls send the request time and its signature with the common
 * parameters in a GET; answers come on the main thread.
 */
public class PlayApi extends RequestSender {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static PlayApi instance;

    private PlayApi() {
    }

    /**
     * Synchronized so that two threads calling at once get the same instance.
     */
    public static synchronized PlayApi getInstance() {
        if (instance == null) {
            instance = new PlayApi();
        }
        return instance;
    }

    /**
     * Asks for the encrypted token that holds the play list, used for preloading.
     */
    public void loadPrePlay(long time, String sign, String videoId, JsonCallback<Token> cb) {
        get(ApiUrls.getPlayUrl("/play/token"), playParams(time, sign, videoId), cb);
    }

    /**
     * The response is parsed into PlayListResponse by the callback's type argument.
     */
    public void loadVideoPlay(long time, String sign, String videoId, ResponseCallback<PlayListResponse> cb) {
        get(ApiUrls.getPlayUrl("/play/list"), playParams(time, sign, videoId), cb);
    }

    /**
     * These values are put after the common ones, so they replace any common entry with the same
     * key. This map is not passed through signParams; the only signature is the sign value given
     * by the caller.
     */
    private Map<String, String> playParams(long time, String sign, String videoId) {
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", videoId);
        params.put("time", String.valueOf(time));
        params.put("sign", sign);
        return params;
    }
}
