package com.lantalio.qinghu.toolslibary.http.util;

import com.google.gson.Gson;

/** Encodes request objects as JSON with Gson. */
public final class JsonEncoder {
    /**
     * One shared Gson; toJson and encode give the same output, and Gson leaves out null fields by
     * default.
     */
    private static final Gson GSON = new Gson();

    private JsonEncoder() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String encode(Object o) {
        return GSON.toJson(o);
    }
}
