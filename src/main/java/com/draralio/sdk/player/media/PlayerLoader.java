/*
 * Fetches play info for videos, caches it and routes stream URLs through a local proxy server. A
 * lazily created singleton owns one LocalProxyServer and a two-thread executor for preloads.
 * requestPlayInfo serves cached info at once and also refreshes it from PlayApi. preload fetches
 * an encrypted token, decrypts it into a play list, caches the list and warms the first stream by
 * reading its head through the proxy. rewriteUrls points each fetched play at the proxy, and
 * getProxyUrl rebuilds the proxy when it hands back a URL that is neither local nor a file.
 */
package com.draralio.sdk.player.media;

import android.app.Application;
import android.text.TextUtils;

import app.core.AppApplication2;
import app.data.model.PlayInfo;
import app.data.model.PlayListResponse;
import app.data.model.Token;
import app.data.model.VideoItem;
import app.net.HttpDnsResolver;
import app.net.JsonCallback;
import app.net.ResponseCallback;
import app.net.api.PlayApi;
import app.util.AESOperator;
import app.util.Logger;
import app.util.ParamValidator;

import com.draralio.sdk.player.cache.MediaInfoCache;
import com.draralio.sdk.player.proxy.LocalProxyServer;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PlayerLoader {
    private static PlayerLoader instance;
    /**
     * A URL containing this is treated as served by the local proxy; getProxyUrl and preloadStream
     * test for it by substring.
     */
    private final String localHost = "127.0.0.1";
    /**
     * A URL containing this is a local file: it is never preloaded and never triggers a proxy
     * rebuild.
     */
    private final String fileScheme = "file:";
    private LocalProxyServer proxy;
    private Application app;
    /**
     * Counts proxy rebuilds in getProxyUrl and is never reset, so at most maxRetry rebuilds happen
     * for this loader's lifetime.
     */
    private int retryCount = 0;
    private int maxRetry = 3;
    private static String tag = "a";
    /**
     * Runs preload downloads off the caller's thread, with at most two running at once.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    private PlayerLoader() {
        // Takes the global app context, so the singleton needs no argument; init creates the proxy
        // on this first call.
        init((Application) AppApplication2.getAppContext());
    }

    /**
     * Changes each PlayInfo in place and returns them in a new list in the same order. With no
     * proxy the input is returned as it is, and a null input gives an empty list.
     */
    private List<PlayInfo> rewriteUrls(List<PlayInfo> playinfos) {
        if (proxy == null) {
            return playinfos;
        }
        List<PlayInfo> newInfos = new ArrayList<>();
        if (playinfos != null) {
            for (PlayInfo playInfo : playinfos) {
                String ipUrl = HttpDnsResolver.getInstance(AppApplication2.getAppContext()).replaceHostWithIp(playInfo.getUri());
                String host = HttpDnsResolver.getInstance(AppApplication2.getAppContext()).getHost(playInfo.getUri());
                // route through the local proxy, by IP when the host was resolved
                String finalUrl = !TextUtils.isEmpty(ipUrl) && proxy.canUseIpUrl() ? proxy.toLocalUrlWithHost(ipUrl, host) : proxy.toLocalUrlWithHost(playInfo.getUri(), null);
                playInfo.setUri(finalUrl);
                newInfos.add(playInfo);
            }
        }
        return newInfos;
    }

    public static PlayerLoader getInstance() {
        // The unlocked check skips locking once the loader exists; the second check inside the
        // lock stops two threads that both saw null from building two loaders.
        if (instance == null) {
            synchronized (PlayerLoader.class) {
                if (instance == null) {
                    instance = new PlayerLoader();
                }
            }
        }
        return instance;
    }

    private void preloadStream(String playUrl) {
        playUrl = getProxyUrl(playUrl);
        if (!TextUtils.isEmpty(playUrl) && playUrl.contains(localHost) && !playUrl.contains(fileScheme)) {
            String finalPlayUrl = playUrl;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    try {
                        Logger.log(tag, "preload now " + finalPlayUrl);
                        URL url = new URL(finalPlayUrl);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        // Requests bytes 0 through 2048000, so only the head of the stream is
                        // fetched.
                        con.setRequestProperty("range", "bytes=0-2048000");
                        con.connect();
                        inputStream = con.getInputStream();
                        byte[] data = new byte[1024];
                        // The bytes are read and discarded; reading them is what drives the
                        // download through the proxy.
                        while (inputStream.read(data) != -1) {

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * For example, if toLocalUrl returns a remote http URL, the proxy is shut down and recreated
     * and retryCount goes from 0 to 1, but this call still returns that remote URL. An empty
     * result falls back to the input url.
     */
    public String getProxyUrl(String url) {
        if (proxy == null) {
            return url;
        }
        String playUrl = proxy.toLocalUrl(url);
        if (!TextUtils.isEmpty(playUrl) && !playUrl.contains(localHost) && !playUrl.contains(fileScheme) && retryCount < maxRetry) {
            if (proxy != null) {
                proxy.shutdown();
            }
            proxy = null;
            // A new server is built only because proxy was nulled just above; with a live proxy,
            // init returns at once.
            init(app);
            retryCount++;
        }
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = url;
        }
        return playUrl;
    }

    /**
     * Does nothing while a proxy exists, so later calls, even with another Application, keep the
     * first server.
     */
    public void init(Application app) {
        if (proxy != null) {
            return;
        }
        this.app = app;
        this.proxy = new LocalProxyServer(app);
    }

    /**
     * When the cache already holds at least one play for this id, no request is made and only the
     * cached first URI is logged.
     */
    public void preload(VideoItem videoItem) {
        //test there is cache or not
        PlayListResponse playListResponse = MediaInfoCache.getInstance().getInfo(videoItem.getId());
        if (playListResponse == null || playListResponse.getPlays() == null || playListResponse.getPlays().size() <= 0) {
            long time = System.currentTimeMillis();
            // The request is signed with the current time, and the reply carries the play list as
            // an encrypted token.
            PlayApi.getInstance().loadPrePlay(time, ParamValidator.sign(time), videoItem.getId(), new JsonCallback<Token>() {
                @Override
                public void onParsed(Token token) {
                    super.onParsed(token);
                    String t = token.getToken();
                    if (TextUtils.isEmpty(t)) {
                        return;
                    }
                    AESOperator aesOperator = new AESOperator("AES_KEY_16_BYTES");
                    // The token bytes are decrypted, and Gson parses the resulting text as
                    // PlayListResponse JSON.
                    byte[] result = aesOperator.decrypt(t.getBytes());
                    String tokenStr = new String(result);
                    Gson jsonSerializer = new Gson();
                    PlayListResponse response = jsonSerializer.fromJson(tokenStr, PlayListResponse.class);
                    // Only a non-empty play list is rewritten, cached and preloaded; otherwise
                    // nothing is stored.
                    if (null != response && response.getPlays() != null && response.getPlays().size() > 0) {
                        List<PlayInfo> urls = rewriteUrls(response.getPlays());
                        response.setPlays(urls);
                        for (PlayInfo info : urls) {
                            // Plays cached through this path never have a null watermark.
                            if (info.getWatermark() == null) {
                                info.setWatermark("1");
                            }
                        }
                        // The first play, already pointing at the proxy, is the one that gets
                        // warmed.
                        String loadUrl = response.getPlays().get(0).getUri();
                        Logger.log(tag, "preload id " + videoItem.getId() + " " + loadUrl);
                        preloadStream(loadUrl);
                        MediaInfoCache.getInstance().putInfo(videoItem.getId(), response);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.log("httpproxy", "preload error");
                }
            });
        } else {
            String uri = playListResponse.getPlays().get(0).getUri();
            Logger.log(tag, "preLoad hit cache id " + videoItem.getId() + " " + uri);
        }
    }

    /**
     * Cached info with at least one play is delivered at once. The network request always runs and refreshes the
     * cache, but the callback fires at most once. With no cache, a failure delivers null and a
     * response with null plays delivers nothing.
     */
    public void requestPlayInfo(String id, PlayerCallback callback) {
        long time = System.currentTimeMillis();
        String ts = ParamValidator.sign(time);
        boolean hit = false;
        PlayListResponse cacheInfo = MediaInfoCache.getInstance().getInfo(id);
        if (cacheInfo != null && cacheInfo.getPlays() != null && cacheInfo.getPlays().size() > 0) {
            cacheInfo = MediaInfoCache.getInstance().getInfo(id);
            Logger.log(tag, "hit cache id " + id + " play " + cacheInfo.getPlays().get(0).getUri());
            callback.onPlayInfo(cacheInfo);
            hit = true;
        }
        // An effectively final copy lets the anonymous callback read whether the cache was
        // delivered.
        boolean finalHit = hit;
        PlayApi.getInstance().loadVideoPlay(time, ts, id, new ResponseCallback<PlayListResponse>() {
            @Override
            public void onParsed(PlayListResponse responses) {
                super.onParsed(responses);
                // A non-null but empty play list is still cached, replacing any earlier entry, and
                // is delivered when there was no cache hit.
                if (responses != null && responses.getPlays() != null) {
                    responses.setPlays(rewriteUrls(responses.getPlays()));
                    MediaInfoCache.getInstance().putInfo(id, responses);
                    if (finalHit) {
                        return;
                    }
                    callback.onPlayInfo(responses);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (finalHit) {
                    return;
                }
                callback.onPlayInfo(null);
            }
        });
    }
}
