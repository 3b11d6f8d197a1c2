/*
 * Builds and sends analytics reports for video plays, video impressions and ad page events. Each
 * public report method fills a BaseBody subclass and passes it to report. report takes the current
 * time in seconds, asks AdRequestFactory for a request header with the event's path, and hands
 * that request and a signed URL to ReportSender. The same seconds value feeds the request
 * timestamp, the ts parameter and the signature. One lazily created instance holds the single
 * ReportSender used for every send.
 */
package ad.report;

import android.text.TextUtils;

import app.data.model.VideoItem;
import app.net.ApiUrls;
import app.util.AppInfo;
import app.util.HudIdPaths;
import app.util.Logger;
import com.draralio.sdk.player.media.MediaItem;

public class AdReporter {
    private static final String TAG = "m";
    private static AdReporter instance;

    /**
     * Created once per AdReporter, and since there is one shared instance, every report goes
     * through this sender.
     */
    private ReportSender sender = new ReportSender();

    /**
     * Each value is the event path that buildRequest stores as the request's eventName; ACTION is
     * the only one with a slash.
     */
    public enum EventType {
        ACTION("event/action"),
        VIDEO_SHOW("videoshow"),
        VIDEO_PLAY("videoplay"),
        VIDEO_BUFFER("videobuffer"),
        VIDEO_STUCK("videostuck"),
        VIDEO_VIDEODRAG("videodrag"),
        VIDEO_PLAY_TM("videoplaytm"),
        VIDEO_PAUSE("videopause"),
        AD_REPORT("adreport"),
        AD_SHOW("adshow"),
        AD_CLICK("adclick"),
        VIDEO_LIKE("videofeedback"),
        USER_EVENT("userevent"),
        LOCATION("geolocation"),
        APP_INFO("appinfo"),
        CRASH("crash"),
        ;

        private String value;

        private EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    private AdReporter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdReporter getInstance() {
        if (instance == null) {
            instance = new AdReporter();
        }
        return instance;
    }

    /**
     * 上报地址，带时间戳、access_key、udid 和签名
     */
    private String buildReportUrl(long cur) {
        // The signature is computed from the same cur that goes into ts, so both parts of the URL
        // carry one timestamp.
        String sign = AdRequestFactory.getInstance().createSign(cur);
        // Appends ts, access_key, udid, m (the signature) and mth=2, in that order, to the data
        // URL for /log?; for example, cur 100 gives ts=100&access_key=…&udid=…&m=…&mth=2.
        return ApiUrls.getDataUrl("/log?")
                + "ts=" + cur
                + "&" + "access_key=" + AppInfo.getAccessKey()
                + "&" + "udid=" + HudIdPaths.getInstance().getHudId()
                + "&" + "m=" + sign
                + "&" + "mth=2"
                ;
    }


    /**
     * Reports a VIDEO_PLAY event from a player MediaItem, with autoPause as the click source; a
     * null item is only logged.
     */
    public void reportVideoClick(MediaItem mediaItem, String autoPause) {
        if (mediaItem == null) {
            Logger.d(TAG, "report video click , media info is null ");
            return;
        }
        VideoPlayBody body = new VideoPlayBody();
        body.setVideoId(mediaItem.getVideoId());
        body.setMediaUrl(mediaItem.getMediaUrl());
        body.setVideoTitle(mediaItem.getTitle());
        body.setClickSource(autoPause);
        // The version is copied only when it is non-empty; otherwise the body keeps BaseBody's
        // default of "1".
        if (!TextUtils.isEmpty(mediaItem.getVersion())){
            body.setVersion(mediaItem.getVersion());
        }
        report(EventType.VIDEO_PLAY, body);
    }

    /**
     * 上报 视频展示，每个视频只报一次
     */
    public void reportVideoShow(VideoItem video) {
        if (video == null) {
            Logger.d(TAG, "report video show , media info is null ");
            return;
        }
        // The flag is set before the send, so a repeated call for the same VideoItem returns early
        // whatever the outcome of the first send.
        if (video.isReported()) {
            Logger.d(TAG, "report video show , media info has reported ");
            return;
        }
        video.setReported(true);
        VideoShowBody body = new VideoShowBody();
        body.setPlayerSource(video.getMediaUrl());
        body.setVideoId(video.getVideoId());
        body.setVideoUrl(video.getMediaUrl());
        if (!TextUtils.isEmpty(video.getVersion())){
            body.setVersion(video.getVersion());
        }
        report(EventType.VIDEO_SHOW, body);
    }

    /**
     * 上报 视频播放
     */
    public void reportVideoPlay(VideoItem video, String operType) {
        if (video == null) {
            Logger.d(TAG, "report video click , media info is null ");
            return;
        }
        VideoPlayBody body = new VideoPlayBody();
        body.setVideoId(video.getVideoId());
        body.setMediaUrl(video.getMediaUrl());
        body.setVideoTitle(video.getTitle());
        body.setClickSource(operType);
        if (!TextUtils.isEmpty(video.getVersion())){
            body.setVersion(video.getVersion());
        }
        report(EventType.VIDEO_PLAY, body);
    }

    /**
     * Sends a USER_EVENT with the source fixed to ad_webview and the duration string as the value,
     * and also prints the event name and title to standard output.
     */
    public void reportAdEvent(AdEventType eventType, String adId, String title, String duration) {
        AdUserEventBody body = new AdUserEventBody();
        body.setTimestamp(System.currentTimeMillis());
        body.setEventName(eventType.getValue());
        body.setSource("ad_webview");
        body.setValue(duration);
        body.setAdTitle(title);
        body.setAdId(adId);

        System.out.println("-------reportUserEventAd:" + eventType.getValue() + "  " + title);
        report(EventType.USER_EVENT, body);
    }

    /**
     * Behaves like reportAdEvent but also passes progress, and prints its console line after
     * report returns.
     */
    public void reportAdEventWithProgress(AdEventType eventType, String adId, String title, String duration, float progress) {
        AdUserEventBody body = new AdUserEventBody();
        body.setTimestamp(System.currentTimeMillis());
        body.setEventName(eventType.getValue());
        body.setSource("ad_webview");
        body.setValue(duration);
        body.setAdTitle(title);
        body.setAdId(adId);
        body.setProgress(progress);
        report(EventType.USER_EVENT, body);

        System.out.println("-------reportUserEventAd:" + eventType.getValue() + "  p:" + progress);
    }

    /**
     * cp and jump must be non-null because getValue is called on them directly; they go out as
     * their strings, so CP and AD_JUMP become cp and ad_page_jump, and duration goes into extra.
     */
    public void reportUserEvent(AdScene2 cp, AdEventType jump, String adId, String activityName, String duration, int count) {
        AdEventBody body = new AdEventBody();
        body.setAdId(adId);
        body.setTimestamp(System.currentTimeMillis());
        body.setEventName(jump.getValue());
        body.setScene(cp.getValue());
        body.setPageId(activityName);
        body.setExtra(duration);
        body.setCount(count);

        report(EventType.USER_EVENT, body);
    }


    /**
     * Returns silently when type or body is null. Failures while building the URL or sending are
     * caught, logged and printed, so callers never see a send error; buildRequest runs outside the
     * try block.
     */
    public void report(EventType type, BaseBody body) {
        if (type == null) {
            return;
        }

        if (body == null) {
            return;
        }
        // The time is in seconds, not milliseconds: 1234567 ms becomes 1234. This one value is
        // used for both the request timestamp and the URL.
        long time = System.currentTimeMillis() / 1000;

        AdRequest request = AdRequestFactory.getInstance().buildRequest(type.getValue(), time);
        request.setBody(body);

        try {
            sender.send(buildReportUrl(time), request);
        } catch (Throwable e) {
            Logger.error(TAG, "report cause error:" + type.value + " : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
