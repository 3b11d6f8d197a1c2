package com.lantalio.qinghu.toolslibary.http.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Parses the body with Gson; a String result gets the raw body text. */
public class ResponseParser implements ResponseCallback {
    private static final Gson GSON = new Gson();

    @Override
    public Object parse(String body, Type type) {
        // String results skip Gson, so a body that is not JSON still passes through unchanged.
        if (type == String.class) {
            return body;
        }
        return GSON.fromJson(body, type);
    }
}
