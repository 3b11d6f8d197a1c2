package com.lantalio.qinghu.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a background thread. The listener is called on that thread, so it must
 * switch to the UI thread itself.
 */
public final class DownloadUtil {
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    /** Saves url to dir/fileName, reporting progress in percent (0-100). */
    public void download(final String url, final String dir, final String fileName, final OnDownloadListener listener) {
        // One new thread per call; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; progress is then never reported.
                    long total = conn.getContentLength();
                    // An existing file of that name is overwritten; if dir does not exist, opening
                    // the file fails and onDownloadFailed is called.
                    File file = new File(dir, fileName);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 4096 of 16384 bytes gives 25. Long arithmetic keeps
                                // done * 100 from overflowing, and the same percent may be
                                // reported more than once.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // Closed even when a read or write fails; a partial file then stays on
                        // disk.
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    // Reported only after the streams are closed, so the file is complete when it
                    // is handed over.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Every failure ends here, including an exception thrown by onDownloading or
                    // onDownloadSuccess.
                    listener.onDownloadFailed(e);
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
