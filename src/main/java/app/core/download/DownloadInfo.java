/*
 * Serializable record of one download: source URL, file name, final and temporary paths, progress,
 * byte counts and a state code. Its identity comes from a hex string of the URL's hash, which is
 * computed lazily or supplied by DownloadTask, and equals compares only that string. Byte counts
 * and state are volatile, so a value written on one thread is seen by readers on another.
 */
package app.core.download;

import android.text.TextUtils;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private String fileName = "";
    private String requestUrl = "";

    private String hexUrlHash;

    private String absolutePath = "";
    private String tmpPath = "";

    private int progress;
    private volatile long currentFileSize;
    private volatile long totalFileSize;
    /**
     * Starts at -1; DownloadTask.setFileName accepts a new name only while this is negative, and
     * pause sets it to 0.
     */
    private volatile int state = -1;
    private int urlHashCache;
    private String tag = "";

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getUrlHashCode() {
        if (urlHashCache == 0) {
            if (TextUtils.isEmpty(requestUrl)) {
                return 0;
            }
            urlHashCache = requestUrl.hashCode();
        }
        return requestUrl.hashCode();
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getProgress() {
        return progress;
    }

    void setHexUrlHash(String hexUrlHash) {
        this.hexUrlHash = hexUrlHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInfo)) {
            return false;
        }
        // Two infos built from the same URL compare equal even when paths, progress or state
        // differ.
        return ((DownloadInfo) obj).getHexUrlHash().equals(getHexUrlHash());
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    public int getState() {
        return state;
    }

    public String getHexUrlHash() {
        // An empty URL yields "" without caching, so a URL set later still gets a hash; once a
        // hash is cached, changing the URL leaves it unchanged. Integer.toHexString is unsigned,
        // so a hash of -1 becomes "ffffffff".
        if (TextUtils.isEmpty(hexUrlHash)) {
            if (TextUtils.isEmpty(requestUrl)) {
                return "";
            }
            hexUrlHash = Integer.toHexString(requestUrl.hashCode());
        }
        return hexUrlHash;
    }

    public String getTmpPath() {
        return tmpPath;
    }

    public long getTotalFileSize() {
        // A stored size below 1 is overwritten with 1, so callers never read 0 or a negative
        // total; with 0 bytes known, the getter returns 1.
        if (totalFileSize < 1) {
            totalFileSize = 1;
        }
        return totalFileSize;
    }

    @Override
    public String toString() {
        return "Download{" +
                ", requestUrl='" + requestUrl + '\'' +
                ", progress=" + progress +
                ", currentFileSize=" + currentFileSize +
                ", totalFileSize=" + totalFileSize +
                ", absolutePath='" + absolutePath + '\'' +
                ", tmpPath='" + tmpPath + '\'' +
                '}';
    }
}
