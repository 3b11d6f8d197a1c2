/*
 * Implements DownloadRequest as a chainable holder of a listener, a DownloadInfo, a force flag, a
 * status and an okhttp Call. start and enqueue both pass this task to
 * DownloadManager.getInstance().enqueue. pause sets the info's state to 0 and then cancels the
 * Call stored by setCall. shouldRefresh throttles how often a caller may act, using timeout as a
 * millisecond interval.
 */
package app.core.download;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.Serializable;

import okhttp3.Call;

/**
 * One download request holding its listener, a lazily created DownloadInfo, and the okhttp Call that
 * pause cancels.
 */
public class DownloadTask implements DownloadRequest, Serializable {
    private DownloadListener2 listener;
    private DownloadInfo info;

    private boolean forceDownload = false;

    private int status = 0;


    private long timeout = 30;
    /**
     * Backdating by the initial 30 ms makes the first shouldRefresh true as soon as one
     * millisecond has passed; a later setTimeout does not move this start point.
     */
    private long lastCheckTime = SystemClock.uptimeMillis() - timeout;
    private Call call;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public DownloadRequest setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public DownloadRequest setTimeout(long timeOut) {
        this.timeout = timeOut;
        return this;
    }

    @Override
    public DownloadRequest setListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public DownloadRequest setHexUrlHash(String hexUrlHash) {
        // Goes through getInfo, so this setter also works before setInfo and creates the info on
        // demand.
        getInfo().setHexUrlHash(hexUrlHash);
        return this;
    }

    @Override
    public DownloadRequest setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    @Override
    public DownloadListener2 getListener() {
        return listener;
    }

    @Override
    public DownloadRequest setFileName(String fileName) {
        // Empty names are ignored, and so is any name once the info's state is no longer negative,
        // for example after pause has set it to 0.
        if (!TextUtils.isEmpty(fileName) && info.getState() < 0) {
            info.setFileName(fileName);
        }
        return this;
    }

    @Override
    public DownloadRequest start() {
        DownloadManager.getInstance().enqueue(this);
        return this;
    }

    @Override
    public DownloadInfo getInfo() {
        if (info == null) {
            info = new DownloadInfo();
        }
        return info;
    }

    @Override
    public DownloadRequest enqueue() {
        DownloadManager.getInstance().enqueue(this);
        return this;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean shouldRefresh() {
        // With timeout 30, a call 45 ms after the last true result returns true and resets the
        // mark, and a call 10 ms after that returns false.
        boolean canRefresh = SystemClock.uptimeMillis() - lastCheckTime > timeout;
        if (canRefresh) {
            lastCheckTime = SystemClock.uptimeMillis();
        }
        return canRefresh;
    }

    @Override
    public DownloadRequest pause() {
        info.setState(0);
        if (call != null) {
            call.cancel();
        }
        return this;
    }
}
