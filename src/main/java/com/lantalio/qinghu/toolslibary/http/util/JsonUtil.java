package com.lantalio.qinghu.toolslibary.http.util;

/** JSON helper for request bodies. */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * Delegates to JsonEncoder, so both produce the same JSON.
     */
    public static String toJson(Object o) {
        return JsonEncoder.toJson(o);
    }
}
