/*
 * Fetches one ad for a slot with an HTTP GET and reports the result to an AdInteractionListener.
 * The parsed response becomes a new AdEntity that takes on the request entity's context fields
 * before onAdShown fires. A null parse result or a transport error goes to onAdError with the
 * request entity.
 */
package ad.display;

import android.text.TextUtils;

import ad.config.AdConfigResponse;
import ad.entity.AdEntity;
import ad.request.fetch.RequestParams;
import ad.request.fetch.ResponseParser;
import app.net.ApiUrls;
import app.net.JsonCallback;
import app.net.request.RequestSender;

import java.util.UUID;

public class AdLoader extends RequestSender {
    public void loadAd(AdEntity entity, AdInteractionListener adInteractionListener) {
        final String slotId = entity.getAdSlotId();
        // An empty or null slot id ends the call with no request and no callback.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        get(ApiUrls.getShowUrl(""), RequestParams.buildRequestParams(entity), new JsonCallback<AdConfigResponse>() {
            @Override
            public void onParsed(AdConfigResponse data) {
                super.onParsed(data);
                if (adInteractionListener == null) {
                    return;
                }
                AdEntity response = ResponseParser.parseResponse(slotId, data);
                if (response != null) {
                    // A new random UUID becomes the request id, so repeated loads of one slot get
                    // distinct ids.
                    response.setRequestId(UUID.randomUUID().toString());
                    response.setDownloadEnabled(true);
                    response.setAdSources(entity.getAdSources());
                    // The request's ad source is only a fallback; a source already set by the
                    // parser is kept.
                    if (response.getAdSource() == null) {
                        response.setAdSource(entity.getAdSource());
                    }
                    response.setSessionId(entity.getSessionId());
                    response.setPlacementId(entity.getPlacementId());
                    response.setIdx(entity.getIdx());
                    response.setIndex(entity.getIndex());
                    response.setPosition(entity.getPosition());
                    response.setExtraParam(entity.getExtraParam());
                    // Success is reported through onAdShown, with the fixed code 202 and no
                    // container view.
                    adInteractionListener.onAdShown(202, true, null, response);
                } else {
                    adInteractionListener.onAdError(202, entity, "");
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                if (adInteractionListener != null) {
                    adInteractionListener.onAdError(202, entity, t.getMessage());
                }
            }
        });
    }
}
