package com.lantalio.qinghu.toolslibary.http.callback;

import java.lang.reflect.Type;

/** Turns a response body into the callback's result type. */
public interface ResponseCallback {

    /**
     * type is the callback's result type; an exception thrown here reaches the callback's error
     * hook.
     */
    Object parse(String body, Type type) throws Exception;
}
