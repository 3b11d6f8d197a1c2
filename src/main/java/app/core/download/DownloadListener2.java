/*
 * Base callback for download lifecycle events, each of which receives the DownloadRequest. Every
 * method here throws a NullPointerException through throw null, so only methods a subclass
 * overrides return normally.
 */
package app.core.download;

import java.io.Serializable;

public class DownloadListener2 implements Serializable {
    public void onStart(DownloadRequest downloadRequest) {
        throw null;
    }

    public void onFail(DownloadRequest downloadRequest, String msg) {
        throw null;
    }

    public void onProgress(DownloadRequest downloadRequest) {
        throw null;
    }

    public void onSuccess(DownloadRequest downloadRequest) {
        throw null;
    }

    public void onCancel(DownloadRequest downloadRequest) {
        throw null;
    }

    public void onPause(DownloadRequest downloadRequest) {
        throw null;
    }
}
