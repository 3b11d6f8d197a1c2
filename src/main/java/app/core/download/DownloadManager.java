package app.core.download;

import android.content.Context;
import android.text.TextUtils;

import app.net.request.HttpClientHolder;
import app.util.MainThreadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files for the ad SDK (APKs, videos) with the shared OkHttp client. Tasks stay known
 * by URL, URL hash code and hex hash for the life of the process. Info states: -1 new, 0 paused,
 * 1 downloading, 2 finished, 3 failed. A paused task resumes from its partial file. Listener
 * calls come on the main thread.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final List<DownloadTask> tasks = new ArrayList<>();
    private File dir;

    /**
     * Lazy singleton; synchronized so threads calling it first at the same time still get one
     * instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Files go to the app's external "download" folder, or its files folder without one. */
    public void init(Context context) {
        dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // Must run before enqueue, which builds every path from dir. mkdirs does nothing when the
        // folder already exists.
        dir.mkdirs();
    }

    /** A new task of the given class for the URL, keyed by hexUrlHash; enqueue starts it. */
    public <T extends DownloadTask> T createTask(String url, Class<T> type, String hexUrlHash) {
        T task;
        try {
            // The class needs an accessible no-arg constructor, or this throws
            // IllegalArgumentException. The task is not listed until enqueue, so lookups miss it
            // before then.
            task = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        DownloadInfo info = new DownloadInfo();
        info.setRequestUrl(url);
        info.setHexUrlHash(hexUrlHash);
        task.setInfo(info);
        return task;
    }

    public synchronized DownloadRequest getRequest(String url) {
        // Linear scan under the manager's lock; the first match wins, and null means no task has
        // that URL.
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(task.getInfo().getRequestUrl(), url)) {
                return task;
            }
        }
        return null;
    }

    /** By the URL hash code, the id the notifications use. */
    public synchronized DownloadRequest getTask(int urlHashCode) {
        for (DownloadTask task : tasks) {
            if (task.getInfo().getUrlHashCode() == urlHashCode) {
                return task;
            }
        }
        return null;
    }

    public synchronized DownloadRequest getTask(String hexUrlHash) {
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(task.getInfo().getHexUrlHash(), hexUrlHash)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Starts or resumes the task. A finished file is reported at once unless the task forces a new
     * download; a task already downloading is left alone.
     */
    public void enqueue(final DownloadTask task) {
        synchronized (this) {
            // Enqueueing the same task again, for example to resume it, keeps a single entry.
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        final DownloadInfo info = task.getInfo();
        // State 1 is set before the call starts, so a second enqueue during a run returns here.
        if (info.getState() == 1) {
            return;
        }
        if (TextUtils.isEmpty(info.getFileName())) {
            // Without a name the hex hash is the file name, so one hash maps to one file in dir.
            info.setFileName(info.getHexUrlHash());
        }
        File file = new File(dir, info.getFileName());
        // The partial data has its own name, so an unfinished download never passes the exists
        // check below.
        final File tmp = new File(dir, info.getFileName() + ".tmp");
        info.setAbsolutePath(file.getAbsolutePath());
        info.setTmpPath(tmp.getAbsolutePath());
        if (file.exists() && !task.isForceDownload()) {
            info.setState(2);
            deliver(task, 2, null);
            return;
        }
        info.setState(1);
        deliver(task, 1, null);
        Request.Builder builder = new Request.Builder().url(info.getRequestUrl());
        // Resume asks only for the bytes after the partial file. For example, 3000 bytes held
        // sends "bytes=3000-".
        if (tmp.length() > 0) {
            builder.header("Range", "bytes=" + tmp.length() + "-");
        }
        Call call = HttpClientHolder.instance.getClient().newCall(builder.build());
        task.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, tmp, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String error = null;
                try {
                    // A server that ignores Range answers 200. The partial file is then
                    // overwritten from byte 0, not appended to.
                    boolean resumed = response.code() == 206;
                    if (!response.isSuccessful()) {
                        error = "HTTP " + response.code();
                    } else {
                        long done = resumed ? tmp.length() : 0;
                        // The total counts bytes already held: 3000 held plus a 7000-byte 206 body
                        // gives 10000.
                        info.setTotalFileSize(done + response.body().contentLength());
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(tmp, resumed);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                done += read;
                                info.setCurrentFileSize(done);
                                // For example, 2500 of 10000 bytes gives 25.
                                info.setProgress((int) (done * 100 / info.getTotalFileSize()));
                                // shouldRefresh decides how often progress is posted, so not every
                                // buffer is reported.
                                if (task.shouldRefresh()) {
                                    deliver(task, 4, null);
                                }
                            }
                        } finally {
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                } finally {
                    // Closing releases the connection on every path, errors included, before
                    // finish runs.
                    response.close();
                }
                finish(task, tmp, error);
            }
        });
    }

    /** Ends a run: paused, failed (error given) or finished (the partial file becomes the file). */
    private void finish(DownloadTask task, File tmp, String error) {
        DownloadInfo info = task.getInfo();
        // Checked first, so a run whose state became 0 meanwhile reports a pause, whatever error
        // it ended with.
        if (info.getState() == 0) {
            deliver(task, 0, null);
        } else if (error != null) {
            info.setState(3);
            deliver(task, 3, error);
        } else {
            File file = new File(info.getAbsolutePath());
            // The old file is removed first so a forced download can replace it; File.renameTo
            // does not overwrite on every platform.
            file.delete();
            if (tmp.renameTo(file)) {
                info.setProgress(100);
                info.setState(2);
                deliver(task, 2, null);
            } else {
                info.setState(3);
                deliver(task, 3, "cannot move " + tmp);
            }
        }
    }

    /** 0 paused, 1 started, 2 success, 3 failed, 4 progress. */
    private void deliver(final DownloadTask task, final int what, final String error) {
        final DownloadListener2 listener = task.getListener();
        // With no listener nothing is posted, though the info fields are still updated.
        if (listener == null) {
            return;
        }
        MainThreadHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Code 4, and any code not listed, goes to onProgress.
                switch (what) {
                    case 0:
                        listener.onPause(task);
                        break;
                    case 1:
                        listener.onStart(task);
                        break;
                    case 2:
                        listener.onSuccess(task);
                        break;
                    case 3:
                        listener.onFail(task, error);
                        break;
                    default:
                        listener.onProgress(task);
                        break;
                }
            }
        });
    }
}
