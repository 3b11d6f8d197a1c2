package app.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Resolves the hosts of play URLs to IP addresses in the background and keeps the answers, so a
 * URL can later be sent to the IP with its host name passed on separately. Lookups never block the
 * caller: a host not resolved yet gives an empty result and is resolved for the next call.
 */
public class HttpDnsResolver {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpDnsResolver instance;
    private final Map<String, String> hostIps = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();

    private HttpDnsResolver() {
    }

    /**
     * The context is not used; every caller gets the same resolver and shares its cache.
     */
    public static synchronized HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsResolver();
        }
        return instance;
    }

    /**
     * Returns the URL with its host replaced by the resolved IP, or an empty string when the host
     * is not resolved yet or the URL has none.
     */
    public String replaceHostWithIp(String url) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String ip = hostIps.get(host);
        // On a miss a lookup starts, but this call still returns "" so the caller uses the host
        // name this time.
        if (ip == null) {
            resolve(host);
            return "";
        }
        return url.replaceFirst(Pattern.quote(host), ip);
    }

    /**
     * Returns the host name of the URL, or null when it has none.
     */
    public String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    private void resolve(final String host) {
        // put returns the previous value: non-null means a lookup for this host is already
        // running, so each host has at most one lookup thread.
        if (pending.put(host, Boolean.TRUE) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lookup blocks, which is why it runs on its own thread. A failed lookup
                    // stores nothing, so a later call tries again.
                    hostIps.put(host, InetAddress.getByName(host).getHostAddress());
                } catch (Exception e) {
                    // Left unresolved; the URL is used with its host name.
                } finally {
                    // Cleared in finally so that, even after a failure, the host can be looked up
                    // again.
                    pending.remove(host);
                }
            }
        }, "HttpDnsResolver").start();
    }
}
