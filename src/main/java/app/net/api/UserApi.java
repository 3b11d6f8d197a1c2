package app.net.api;

import app.data.model.ItemListResponse;
import app.data.model.TagListResponse;
import app.data.request.RequestParams;
import app.dto.BaseResponse;
import app.net.ApiUrls;
import app.net.ResponseCallback;
import app.net.request.RequestSender;

import java.util.Map;

/**
 * Likes and follows of the SDK user. The given parameters (ids, is_del, user_hash) are sent as
 * text with the common parameters, signed, in a GET; answers come on the main thread.
 */
public class UserApi extends RequestSender {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static UserApi instance;

    private UserApi() {
    }

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void likeVideo(Map<String, ?> params, ResponseCallback<BaseResponse> cb) {
        send("/user/like", params, cb);
    }

    public void checkFollow(Map<String, ?> params, ResponseCallback<ItemListResponse> cb) {
        send("/user/follow/check", params, cb);
    }

    public void checkLike(Map<String, ?> params, ResponseCallback<TagListResponse> cb) {
        send("/user/like/check", params, cb);
    }

    public void follow(Map<String, ?> params, ResponseCallback<BaseResponse> cb) {
        send("/user/follow", params, cb);
    }

    /**
     * The given values are merged into the common parameters before signParams, so the map being
     * signed includes them. A given key replaces a common one with the same name.
     */
    private void send(String path, Map<String, ?> params, ResponseCallback<?> cb) {
        Map<String, String> all = RequestParams.commonParams();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Values of any type become text, e.g. Boolean.TRUE becomes "true" and null becomes
            // "null".
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        get(ApiUrls.getCoreUrl(path), RequestParams.signParams(all), cb);
    }
}
