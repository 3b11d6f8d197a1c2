package com.lantalio.qinghu.toolslibary.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a request's result as T, parsed by the given parser, on the main thread.
 * Subclasses override onResponse or onSuccess, and onError or onFailure. An HTTP status other
 * than 2xx or a body that does not parse is reported to the error hook with the status code.
 */
public abstract class JsonCallback<T> {
    /**
     * Created on first post and bound to the main looper.
     */
    private static Handler mainHandler;

    private final ResponseCallback parser;

    public JsonCallback(ResponseCallback parser) {
        this.parser = parser;
    }

    /**
     * The default chain is onResponse to onSuccess; overriding onResponse skips onSuccess unless
     * it calls super.
     */
    public void onResponse(T response, int id) {
        onSuccess(response, id);
    }

    public void onSuccess(T response, int id) {
    }

    /**
     * Same for errors: overriding onError skips onFailure unless it calls super.
     */
    public void onError(Call call, Exception e, int id, int code) {
        onFailure(call, e, id, code);
    }

    public void onFailure(Call call, Exception e, int id, int code) {
    }

    /** Reads and parses the body on the calling thread, then reports on the main thread. */
    @SuppressWarnings("unchecked")
    public void deliverResponse(Call call, Response response) {
        int code = response.code();
        try {
            // A non-2xx status becomes an exception so it reaches onError with the code; the body
            // is then not read.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + code + " " + response.message());
            }
            // A missing body is parsed as the empty string.
            String body = response.body() == null ? "" : response.body().string();
            // Parsing runs on the calling thread, before the switch to the main thread, so a parse
            // failure lands in the catch below.
            final T result = (T) parser.parse(body, resultType());
            post(new Runnable() {
                @Override
                public void run() {
                    onResponse(result, 0);
                }
            });
        } catch (Exception e) {
            // code is the HTTP status, so a 2xx whose body failed to parse still reports that 2xx
            // status.
            deliverError(call, e, code);
        } finally {
            // Closed on every path, after the body has been read into a string.
            response.close();
        }
    }

    public void deliverError(final Call call, final Exception e, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                onError(call, e, 0, code);
            }
        });
    }

    /** The type argument given to JsonCallback by the subclass; String when it is not known. */
    private Type resultType() {
        // Walks up to the direct subclass of JsonCallback, so a deeper subclass still finds the
        // type argument given there.
        Class<?> c = getClass();
        while (c.getSuperclass() != JsonCallback.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // Example: extends JsonCallback<List<Item>> yields List<Item>. A type variable or
            // wildcard cannot be used and falls back to String.
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return String.class;
    }

    /**
     * Synchronized because deliverResponse and deliverError are called from okhttp's threads.
     */
    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
