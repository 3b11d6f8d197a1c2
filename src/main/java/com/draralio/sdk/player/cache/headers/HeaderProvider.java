/*
 * Supplies a map of request headers for a given URL.
 */
package com.draralio.sdk.player.cache.headers;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> headersFor(String url);
}
