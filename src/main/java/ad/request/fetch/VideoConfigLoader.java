/*
 * Issues two kinds of GET request. One fetches the video ad config and hands the caller's
 * JsonCallback straight to the sender. The other fetches an ad, parses it with ResponseParser and
 * reports through AdRequestCallback. Unlike AdLoader, requestAd passes the parsed entity on
 * without a new request id or copied context fields.
 */
package ad.request.fetch;

import android.text.TextUtils;

import ad.config.AdConfigResponse;
import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import ad.request.BaseAdRequest;
import app.net.ApiEndpoint;
import app.net.ApiUrls;
import app.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoConfigLoader extends BaseAdRequest {
    public void loadVideoConfig(JsonCallback jsonCallback) {
        // A null callback means no request is sent at all.
        if (jsonCallback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("", "android");
        get(ApiUrls.getCloudDyUrl(ApiEndpoint.VIDEO_AD_CONFIG), params, jsonCallback);
    }

    public void requestAd(AdEntity entity, AdRequestCallback callback) {
        final String slotId = entity.getAdSlotId();
        // An empty slot id returns with no request and no callback.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        get(ApiUrls.getShowUrl(""), RequestParams.buildRequestParams(entity), new JsonCallback<AdConfigResponse>() {
            @Override
            public void onParsed(AdConfigResponse data) {
                super.onParsed(data);
                // With a null callback the response is still fetched, then dropped.
                if (callback == null) {
                    return;
                }
                AdEntity response = ResponseParser.parseResponse(slotId, data);
                if (response != null) {
                    callback.onAdLoaded(response);
                } else {
                    callback.onAdFailed(String.valueOf(slotId), "");
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    callback.onAdFailed(String.valueOf(slotId), t.getMessage());
                }
            }
        });
    }
}
