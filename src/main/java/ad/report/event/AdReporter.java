/*
 * Sends the tracking URLs for each lifecycle event of an AdEntity (show, click, close, skip, video
 * progress and deep-link steps) and keeps a status on each event's AdUrlGroup so it goes out once
 * and in order. Each reportX method checks that status with isReportable. It then either defers
 * the event with status 2 while the event it depends on has not reached 4, or marks it 3 and hands
 * its URLs to sendUrls. sendUrls schedules one request per URL on the main executor and invokes a
 * ReportCallback once, on completion or after a two-second timeout. That callback sets status 4
 * and notifies the entity's event adapter. Calling again with replay set sends only the deferred
 * events.
 */
package ad.report.event;

import android.text.TextUtils;
import android.view.View;

import app.net.JsonCallback;
import app.net.request.RequestSender;
import app.scheduler.DefaultScheduler;
import app.scheduler.ExecutorType;
import app.scheduler.ScheduledTask;
import app.util.Logger;
import ad.display.AdEventAdapter;
import ad.entity.AdEntity;
import ad.report2.AdReportParams;
import ad.tracking.AdTrackList;
import ad.tracking.AdUrlGroup;
import com.draralio.sdk.ui.ad.ylad.view.AdTouchInfo;
import ylad.click.AdClickHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single shared instance; it extends RequestSender to get postJsonWithHeaders, which every request
 * here goes through.
 */
public class AdReporter extends RequestSender {

    private static AdReporter instance;

    private AdReporter() {
    }

    /**
     * Builds the instance on the first call, taking the class lock only while the field is still
     * null.
     */
    public static AdReporter getInstance() {
        if (null == instance) {
            synchronized (AdReporter.class) {
                if (null == instance) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    // 状态 0：未上报（重放时不上报）；状态 2：等待前置上报完成
    private boolean isReportable(int type, boolean replay) {
        switch (type) {
            case 0:
                if (replay) {
                    return false;
                }
                return true;
            case 2:
                return true;
            default:
                return false;
        }
    }

    public void reportShow(final AdEntity entity) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getShow();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), false)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // Marking 3 before the requests go out makes a second reportShow or reportExpose call
        // return at the check above instead of sending the same URLs again.
        group.setType(3);
        Logger.log("ADREPORT:", "SHOW-START:" + entity.getAdSlotId());
        // Show URLs are spaced 50 ms apart; for three URLs the requests are scheduled at 0, 50 and
        // 100 ms.
        sendUrls(group.getUrls(), params, new ReportCallback() {
            @Override
            public void onFinished() {
                // Reaching 4 releases the events that wait on show: click, close, skip, video
                // begin, video fail, pause and resume.
                group.setType(4);
                Logger.log("ADREPORT:", "SHOW-COMPLETE:" + entity.getAdSlotId());
                entity.getExtraInfo().getShowTracking().increment();
                entity.getExtraInfo().getEventAdapter().onShow(group.getType());
            }
        }, 50, entity.getExtraInfo().getReportParams());
    }

    public void reportExpose(final AdEntity entity, final View view) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getShow();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), false)) { // 是否可上报后续上报码
            return;
        }
        // Only views implementing AdTouchInfo lead to a report; any other view, or null, returns
        // without sending.
        if (view instanceof AdTouchInfo) {
            // The post runs on the UI thread after messages already queued for the view.
            // reportShow re-checks the status there, so a show that was sent in the meantime is
            // not repeated.
            view.post(new Runnable() {
                @Override
                public void run() {
                    AdClickHelper.updateAdSize(entity, (AdTouchInfo) view);
                    reportShow(entity);
                }
            });
        }
    }

    public void reportClick(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getClick();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // Status 1 marks the click as taken while the show prerequisite is checked.
        group.setType(1);
        // A click depends on show: with no show group, or with show at 4, it is sent now.
        // Otherwise it is marked 2 and is sent by a later call with replay set.
        if ((null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4)) {
            group.setType(3);
            Logger.log("ADREPORT:", "CLICK-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "CLICK-COMPLETE:" + entity.getAdSlotId());
                    // The click counter is only advanced after the batch ends, which includes the
                    // timeout path, so it counts attempts that finished, not confirmed deliveries.
                    entity.getExtraInfo().getClickTracking().increment();
                    entity.getExtraInfo().getEventAdapter().onClick(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    @Deprecated
    public void reportUrl(String url, long timestamp, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every _TIMESTAMP_ macro is replaced by the given number; for example, a timestamp of 123
        // turns t=_TIMESTAMP_ into t=123. The request has no body, and errors are ignored.
        postJsonWithHeaders(url.replace("_TIMESTAMP_", "" + timestamp), null, new JsonCallback<Object>() {
            @Override
            public void onError(Throwable tr) {
            }
        }, params);
    }

    @Deprecated
    public void reportUrls(List<String> urls, long timestamp, Map<String, String> params) {
        if (null == urls || urls.isEmpty()) return;
        for (String url : urls) {
            reportUrl(url, timestamp, params);
        }
    }

    /**
     * URL i is scheduled after i * interval ms, so interval 0 sends all at once. The callback runs
     * at most once per call, whichever completion path comes first.
     */
    public void sendUrls(final List<String> urls, final AdReportParams params, final ReportCallback callback, long interval, final Map<String, String> extraParams) {
        // With no URLs, the callback runs at once on the caller's thread, so the event still moves
        // straight to status 4.
        if (null == urls || urls.isEmpty()) {
            callback.onFinished();
            return;
        }
        // This flag is shared by the timeout, the adapter and the failure path. compareAndSet lets
        // only the first of them invoke the callback.
        final AtomicBoolean finished = new AtomicBoolean(false);
        // 2秒内未全部完成时超时回调
        final ScheduledTask timeoutTask = DefaultScheduler.instance.scheduleDelayed(ExecutorType.MAIN, new Runnable() {
            @Override
            public void run() {
                Logger.log("ADREPORT:", "超时2s：");
                if (finished.compareAndSet(false, true)) {
                    callback.onFinished();
                }
            }
        }, 2000);
        // All requests in the batch report to this one adapter. Its onError override counts
        // through increment(), and when that count equals urls.size(), the batch is over.
        final AdEventAdapter adapter = new AdEventAdapter() {
            @Override
            public void onError() {
                if (increment() == urls.size()) {
                    timeoutTask.cancel();
                    if (finished.compareAndSet(false, true)) {
                        callback.onFinished();
                    }
                }
            }
        };
        for (int i = 0; i < urls.size(); i++) {
            final int finalI = i;
            final Runnable task;
            DefaultScheduler.instance.scheduleDelayed(ExecutorType.MAIN, task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Macros are filled when each request is about to go out, from the params
                        // captured by the reportX call.
                        String newUrl = AdClickHelper.fillMacros(urls.get(finalI), params);
                        postJsonWithHeaders(newUrl, null, adapter, extraParams);
                    } catch (Exception e) {
                        Logger.log("ADREPORT:", "上报失败·····");
                        // A throw is logged. It ends the batch early only when it happens for the
                        // last URL; for other URLs, completion is left to the adapter count or the
                        // timeout.
                        if (finalI == urls.size() - 1) {
                            timeoutTask.cancel();
                            if (finished.compareAndSet(false, true)) {
                                callback.onFinished();
                            }
                        }
                    }
                }
            }, i * interval);
        }
    }

    public void reportVideoPause(final AdEntity entity) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getVideoPause();
        if (null == group) {
            return;
        }
        AdUrlGroup finish = entity.getExtraInfo().getVideoFinish();
        // Pause has no status of its own, so nothing stops it being sent on every call; only a
        // finish group at status 2 or higher ends it.
        if (null != finish && finish.getType() >= 2) { // 视频播放结束，中途暂停统计不上报
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // When show is neither absent nor at 4, the pause is dropped, not deferred, so a replay
        // cannot send it later.
        if ((null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4)) {
            Logger.log("ADREPORT:", "VIDEO-PAUSE-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    Logger.log("ADREPORT:", "VIDEO-PAUSE-COMPLETE:" + entity.getAdSlotId());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        }
    }

    public void reportClose(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getClose();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // Status 1 holds while the show prerequisite below is checked.
        group.setType(1);
        if ((null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4)) {
            group.setType(3);
            Logger.log("ADREPORT:", "CLOSE-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    // Finishing a close only records status 4; the event adapter is not notified
                    // and no counter moves.
                    group.setType(4);
                    Logger.log("ADREPORT:", "CLOSE-COMPLETE:" + entity.getAdSlotId());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportVideoResume(final AdEntity entity) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getVideoResume();
        if (null == group) {
            return;
        }
        AdUrlGroup finish = entity.getExtraInfo().getVideoFinish();
        // Like pause, resume keeps no status: it is sent on each call until the finish group
        // reaches 2 or more.
        if (null != finish && finish.getType() >= 2) { // 视频播放结束，暂停后继续播放统计不上报
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // Resume is dropped, not deferred, if show has not finished.
        if ((null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4)) {
            Logger.log("ADREPORT:", "VIDEO-RESUME-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    Logger.log("ADREPORT:", "VIDEO-RESUME-COMPLETE:" + entity.getAdSlotId());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        }
    }

    public void reportDpBegin(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getDpBegin();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // Deep-link begin waits on the click event reaching 4, not on show, so the chain is show,
        // then click, then deep-link begin.
        if ((null == entity.getExtraInfo().getClick() || entity.getExtraInfo().getClick().getType() >= 4)) {
            group.setType(3);
            Logger.log("ADREPORT:", "DP-BEGIN-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "DP-BEGIN-COMPLETE:" + entity.getAdSlotId());
                    // Reaching 4 releases deep-link error and finish, which both wait on this
                    // event.
                    entity.getExtraInfo().getEventAdapter().onDpBegin(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportDpError(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getDpError();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // An error waits on deep-link begin; with no begin group, it is sent at once.
        if ((null == entity.getExtraInfo().getDpBegin() || entity.getExtraInfo().getDpBegin().getType() >= 4)) {
            group.setType(3);
            Logger.log("ADREPORT:", "DP-ERROR-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "DP-ERROR-COMPLETE:" + entity.getAdSlotId());
                    entity.getExtraInfo().getEventAdapter().onDpError(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportDpFinish(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getDpFinish();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // Finish waits on the same deep-link begin prerequisite as error, so both can be deferred
        // together and sent on one replay.
        if ((null == entity.getExtraInfo().getDpBegin() || entity.getExtraInfo().getDpBegin().getType() >= 4)) {
            group.setType(3);
            Logger.log("ADREPORT:", "DP-FINISH-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "DP-FINISH-COMPLETE:" + entity.getAdSlotId());
                    entity.getExtraInfo().getEventAdapter().onDpFinish(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportSkip(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getSkip();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // Skip waits on show like click and close; a deferred skip needs a replay call to go out.
        if (null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4) {
            group.setType(3);
            Logger.log("ADREPORT:", "SKIP-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "SKIP-COMPLETE:" + entity.getAdSlotId());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportVideoBegin(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getVideoBegin();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // Video begin waits on show. Its own status 4 in turn releases the buffer tracks and video
        // finish.
        if (null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4) {
            group.setType(3);
            Logger.log("ADREPORT:", "VIDEO-BEGIN-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "VIDEO-BEGIN-COMPLETE:" + entity.getAdSlotId());
                    entity.getExtraInfo().getEventAdapter().onVideoBegin(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportBuffer(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdTrackList trackList = entity.getExtraInfo().getTrackList();
        // With no tracks, nothing is marked or sent.
        if (null == trackList || trackList.getItems().isEmpty()) {
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        // seekMillis is read as the playback position in milliseconds, while track ids are
        // compared as whole seconds below.
        long currentTime = params.seekMillis;
        for (final AdTrackList.AdTrack track : trackList.getItems()) {
            // Each track keeps its own status, so tracks are checked and sent independently within
            // one pass.
            if (!isReportable(track.getStatus(), replay)) { // 是否可上报后续上报码
                continue;
            }
            // At position 6200 ms, for example, a track with id 5 (5000 ms) is due, and a track
            // with id 7 (7000 ms) stays at 0 for a later call. The comparison is strict, so id 6
            // at exactly 6000 ms is not due.
            if (track.getId() * 1000 < currentTime) {
                track.setStatus(1);
                // Each due track waits on video begin; a deferred track gets 2 and is sent by a
                // replay pass once video begin reaches 4.
                if (null == entity.getExtraInfo().getVideoBegin() || entity.getExtraInfo().getVideoBegin().getType() >= 4) {
                    track.setStatus(3);
                    Logger.log("ADREPORT:", "BUFFER-START:" + entity.getAdSlotId() + " -TIME:" + track.getId());
                    sendUrls(track.getUrls(), params, new ReportCallback() {
                        @Override
                        public void onFinished() {
                            track.setStatus(4);
                            Logger.log("ADREPORT:", "BUFFER-COMPLETE:" + entity.getAdSlotId() + " -TIME:" + track.getId());
                        }
                    }, 0, entity.getExtraInfo().getReportParams());
                } else {
                    track.setStatus(2);
                }
            }
        }
    }

    public void reportVideoFail(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getVideoFail();
        if (null == group) {
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        if (null == entity.getExtraInfo().getShow() || entity.getExtraInfo().getShow().getType() >= 4) {
            group.setType(3);
            Logger.log("ADREPORT:", "VIDEO-FAIL-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "VIDEO-FAIL-COMPLETE:" + entity.getAdSlotId());
                    entity.getExtraInfo().getEventAdapter().onVideoFail(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            group.setType(2);
        }
    }

    public void reportVideoFinish(final AdEntity entity, boolean replay) {
        if (null == entity) {
            return;
        }
        final AdUrlGroup group = entity.getExtraInfo().getVideoFinish();
        // When no finish group exists, an empty one is stored, marked as sent.
        if (null == group) { // 无视频数据
            // The stored group is then read back through getVideoFinish and set to 4. Since 4 is
            // at least 2, later pause and resume calls are dropped.
            entity.getExtraInfo().setCompleteUrls(new AdUrlGroup());
            entity.getExtraInfo().getVideoFinish().setType(4);
            return;
        }
        if (!isReportable(group.getType(), replay)) { // 是否可上报后续上报码
            return;
        }
        final AdReportParams params = entity.getRequestExtras();
        group.setType(1);
        // Finish waits on video begin, not on show. Video begin already waits on show, so the
        // order is show, then video begin, then finish.
        if (null == entity.getExtraInfo().getVideoBegin() || entity.getExtraInfo().getVideoBegin().getType() >= 4) {
            group.setType(3);
            Logger.log("ADREPORT:", "VIDEO-FINISH-START:" + entity.getAdSlotId());
            sendUrls(group.getUrls(), params, new ReportCallback() {
                @Override
                public void onFinished() {
                    group.setType(4);
                    Logger.log("ADREPORT:", "VIDEO-FINISH-COMPLETE:" + entity.getAdSlotId());
                    entity.getExtraInfo().getEventAdapter().onVideoFinish(group.getType());
                }
            }, 0, entity.getExtraInfo().getReportParams());
        } else {
            // A finish at status 2 is already enough to stop pause and resume reporting, even
            // before its own URLs are sent.
            group.setType(2);
        }
    }

}
