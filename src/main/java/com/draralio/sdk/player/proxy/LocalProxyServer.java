package com.draralio.sdk.player.proxy;

import android.app.Application;
import android.net.Uri;

import app.util.Logger;

import com.draralio.sdk.player.cache.CachedResource;
import com.draralio.sdk.player.cache.disk.EvictionPolicy;
import com.draralio.sdk.player.cache.disk.HashedNameGenerator;
import com.draralio.sdk.player.cache.disk.KeyGenerator;
import com.draralio.sdk.player.cache.disk.SizeLimitedEviction;
import com.draralio.sdk.player.cache.headers.HeaderProvider;
import com.draralio.sdk.player.cache.headers.HostHeaderProvider;
import com.draralio.sdk.player.cache.store.ResourceStore;
import com.draralio.sdk.player.cache.store.StoreFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP proxy on 127.0.0.1 that the player reads streams through. A stream is fetched from its
 * source and, when the whole of it was asked for, kept on disk under its hashed name; later URLs
 * for it are file URLs. The cache folder is held under 512 MB, least recently used first.
 */
public class LocalProxyServer {

    private static final String TAG = "httpproxy";
    private static final String HOST = "127.0.0.1";

    private final File cacheDir;
    private final KeyGenerator keyGenerator = new HashedNameGenerator();
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes.
     */
    private final EvictionPolicy eviction = new SizeLimitedEviction(512L * 1024 * 1024);
    private final HeaderProvider headerProvider = new HostHeaderProvider();
    private final ResourceStore store;
    /**
     * One thread runs the accept loop, and each connection gets its own thread. The pool is
     * unbounded.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;

    public LocalProxyServer(Application app) {
        cacheDir = new File(app.getCacheDir(), "yl_video_cache");
        cacheDir.mkdirs();
        store = StoreFactory.createDisk(app);
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            });
        } catch (IOException e) {
            // serverSocket stays null, so isAlive is false. URLs are then handed out as cached
            // file URLs or as the source itself.
            Logger.error(TAG, "proxy not started: " + e.getMessage());
        }
    }

    /** URLs whose host was replaced by an IP are only usable through the running proxy. */
    public boolean canUseIpUrl() {
        return isAlive();
    }

    /** As toLocalUrl; a non-null host is sent as the Host header when the URL is fetched. */
    public String toLocalUrlWithHost(String url, String host) {
        if (host != null) {
            // The Host value goes into the map headersFor returns for this URL, which fetch later
            // reads.
            headerProvider.headersFor(url).put("Host", host);
        }
        return toLocalUrl(url);
    }

    /**
     * The file URL of a fully cached stream, else the proxy URL while the proxy runs, else the URL
     * itself.
     */
    public String toLocalUrl(String url) {
        File file = cacheFile(url);
        // A cached file is used even when the proxy is not running.
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (!isAlive()) {
            return url;
        }
        try {
            return "http://" + HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public void shutdown() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Connections already running finish on their own. New submissions are rejected, and
        // acceptLoop catches that.
        workers.shutdown();
        store.release();
    }

    private boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, keyGenerator.generate(url));
    }

    private void acceptLoop() {
        // Closing the socket makes accept() throw; isAlive is then false and the loop ends.
        while (isAlive()) {
            try {
                final Socket socket = serverSocket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                // closed by shutdown
            } catch (RuntimeException e) {
                // the pool was shut down while a client connected
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            // Headers are read up to the blank line. Only Range is kept.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) {
                    // "range:" is 6 characters.
                    range = line.substring(6).trim();
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            // The second token of the request line is the path; substring(1) drops its leading
            // slash.
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            // A cached file is always answered 200 with the whole file, whatever Range asked.
            if (file.exists()) {
                serveFile(url, file, socket.getOutputStream());
            } else {
                fetch(url, file, range, socket.getOutputStream());
            }
        } catch (IOException e) {
            Logger.error(TAG, "proxy request failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(String url, File file, OutputStream out) throws IOException {
        // Marks the file as used before serving it, which may evict older files.
        eviction.touch(file);
        CachedResource resource = store.get(url);
        // Without a stored record or type, video/mp4 is sent.
        String mime = resource == null || resource.getMime() == null ? "video/mp4" : resource.getMime();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + mime + "\r\nContent-Length: " + file.length()
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, null);
        } finally {
            in.close();
        }
    }

    /** Passes the source's answer on; a whole (200) answer is also written to the cache. */
    private void fetch(String url, File file, String range, OutputStream out) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headerProvider.headersFor(url).entrySet()) {
            con.setRequestProperty(header.getKey(), header.getValue());
        }
        if (range != null) {
            con.setRequestProperty("Range", range);
        }
        int code = con.getResponseCode();
        String mime = con.getContentType();
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + con.getResponseMessage() + "\r\n");
        if (mime != null) {
            head.append("Content-Type: ").append(mime).append("\r\n");
        }
        if (con.getHeaderField("Content-Length") != null) {
            head.append("Content-Length: ").append(con.getHeaderField("Content-Length")).append("\r\n");
        }
        if (con.getHeaderField("Content-Range") != null) {
            head.append("Content-Range: ").append(con.getHeaderField("Content-Range")).append("\r\n");
        }
        out.write(head.append("Connection: close\r\n\r\n").toString().getBytes("UTF-8"));
        // For codes from 400 on, the error body is passed; if there is none, only the head is
        // sent.
        InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
        if (in == null) {
            return;
        }
        // Bytes go to a .download file first, because a file under the cache name is treated as
        // complete by toLocalUrl and serve.
        File part = new File(cacheDir, file.getName() + ".download");
        // Only a 200 answer holds the whole stream, so only that is cached. A 206 part is only
        // passed on.
        OutputStream cache = code == 200 ? new FileOutputStream(part) : null;
        try {
            long length = copy(in, out, cache);
            if (cache != null) {
                // Closed before the rename so all bytes are on disk under the final name.
                cache.close();
                cache = null;
                if (part.renameTo(file)) {
                    store.put(url, new CachedResource(url, length, mime));
                    // The new file is the newest, so eviction for the 512 MB bound removes older
                    // files first.
                    eviction.touch(file);
                }
            }
        } finally {
            in.close();
            if (cache != null) {
                cache.close();
            }
            // After a successful rename this finds nothing. After a failed or broken copy it
            // removes the partial file.
            part.delete();
        }
    }

    private long copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // If the client disconnects, the write throws, the rename is skipped and the partial file
        // is deleted.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (cache != null) {
                cache.write(buffer, 0, read);
            }
            total += read;
        }
        out.flush();
        // The byte count returned is stored as the resource length.
        return total;
    }
}
