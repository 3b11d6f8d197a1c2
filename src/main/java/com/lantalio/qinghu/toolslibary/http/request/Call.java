package com.lantalio.qinghu.toolslibary.http.request;

import com.lantalio.qinghu.toolslibary.http.ServerRedirectInterceptor;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.util.TokenInterceptor;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. {@link #execute(JsonCallback)} and {@link #enqueue(JsonCallback)} both send it
 * in the background; the callback hears the result on the main thread.
 */
public class Call {
    /**
     * One client for all requests, built on first use.
     */
    private static OkHttpClient client;

    private final RequestBuilder builder;

    Call(RequestBuilder builder) {
        this.builder = builder;
    }

    /** The shared client: the stored access token is attached, then the host may be redirected. */
    static synchronized OkHttpClient client() {
        if (client == null) {
            // TokenInterceptor runs before the redirect, so it sees the URL as written.
            client = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new ServerRedirectInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Not synchronous: this is the same as enqueue and returns at once.
     */
    public void execute(JsonCallback<?> callback) {
        enqueue(callback);
    }

    public void enqueue(final JsonCallback<?> callback) {
        Request request;
        // A malformed url makes toRequest throw; this is reported through the callback with no
        // call and code 0.
        try {
            request = builder.toRequest();
        } catch (IllegalArgumentException e) {
            callback.deliverError(null, e, 0);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Network failures carry code 0, since no status was received.
                callback.deliverError(call, e, 0);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                callback.deliverResponse(call, response);
            }
        });
    }
}
