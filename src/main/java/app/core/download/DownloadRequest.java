/*
 * Fluent contract for one download: setters return the same request for chaining, start and
 * enqueue queue it, and pause stops it; DownloadTask implements it.
 */
package app.core.download;

public interface DownloadRequest {

    int getStatus();

    DownloadRequest setStatus(int status);

    DownloadRequest setTimeout(long timeOut);

    DownloadRequest setListener(DownloadListener2 listener);

    DownloadRequest setHexUrlHash(String hexUrlHash);

    DownloadRequest setForceDownload(boolean forceDownload);

    DownloadListener2 getListener();

    DownloadRequest setFileName(String fileName);

    DownloadRequest start();

    DownloadInfo getInfo();

    DownloadRequest enqueue();

    DownloadRequest pause();

}
