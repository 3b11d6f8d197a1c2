/*
 * Supplies per-host header maps, created empty on first lookup and kept in hostHeaders for reuse.
 */
package com.draralio.sdk.player.cache.headers;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HostHeaderProvider implements HeaderProvider {

    private Map<String, Map<String, String>> hostHeaders = new HashMap<String, Map<String, String>>();

    @Override
    public Map<String, String> headersFor(String url) {
        // The same map instance is returned for every URL with this host, so a caller that adds
        // entries changes the headers for all later requests to that host; URLs without a host
        // share the null-key entry.
        String host = Uri.parse(url).getHost();
        Map<String, String> headers = hostHeaders.get(host);
        if (headers == null) {
            headers = new HashMap<String, String>();
            hostHeaders.put(host, headers);
        }
        return headers;
    }
}
