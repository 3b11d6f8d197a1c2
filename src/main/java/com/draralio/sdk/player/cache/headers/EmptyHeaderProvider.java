/*
 * Supplies no headers, returning a new, empty, mutable map on every call.
 */
package com.draralio.sdk.player.cache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderProvider implements HeaderProvider {

    @Override
    public Map<String, String> headersFor(String url) {
        return new HashMap<>();
    }
}
