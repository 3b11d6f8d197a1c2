/*
 * Sends JSON POST and query-string GET requests through the shared client from HttpClientHolder
 * and reports each outcome to a ResultCallback. Every method builds an OkHttp request from its
 * arguments and enqueues it with one of three Callback classes. Those classes read the body on the
 * OkHttp thread and then post a Runnable to the main thread. There, status 200 becomes onSuccess
 * with the body, any other status becomes onError with that code, and an I/O failure or
 * unparseable URL becomes onError with 100. An empty path is only logged and the method returns,
 * so the callback is never called.
 */
package app.net.request;

import android.text.TextUtils;

import app.util.Logger;
import app.util.MainThreadHandler;

import java.io.IOException;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Subclasses call the protected methods; each call is asynchronous and returns before any callback
 * runs.
 */
public abstract class RequestSender {

    private static final String TAG = "YLSDK.Request";

    /**
     * Both methods run on the main thread, since every result is delivered by a Runnable posted to
     * the main handler.
     */
    public interface ResultCallback {

        /**
         * @param statusCode the HTTP status code, or 100 when the request could not be made
         * @param error the error message
         */
        void onError(int statusCode, String error);

        void onSuccess(String responseString);
    }

    /**
     * Posts json as a UTF-8 application/json body to path, with no extra headers, and reports
     * through JsonCallback.
     */
    protected void postJson(String path, String json, final ResultCallback cb) {
        // An empty path is only logged; cb is not called, so a caller waiting on it gets no
        // answer.
        if (TextUtils.isEmpty(path)) {
            Logger.log(RequestSender.TAG, "request url is empty");
            return;
        }

        final String url = path;
        OkHttpClient client = HttpClientHolder.instance.getClient();
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE, json);
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        builder.post(body);
        // enqueue returns at once; the request runs on OkHttp's dispatcher thread.
        client.newCall(builder.build()).enqueue(new JsonCallback(url, cb));
    }

    /**
     * As postJson, with the non-empty extra headers added; a null JSON sends an empty body.
     */
    protected void postJsonWithHeaders(String path, String json, final ResultCallback cb, Map<String, String> extraHeaders) {
        if (TextUtils.isEmpty(path)) {
            Logger.log(RequestSender.TAG, "request url is empty");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
        Request.Builder builder = new Request.Builder().url(path).post(body);
        if (extraHeaders != null) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                // An entry with a null or empty key or value is dropped silently, e.g. {X-A=1,
                // X-B=""} sends only X-A.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // Uses JsonCallback like postJson, so the outcome handling is identical.
        HttpClientHolder.instance.getClient().newCall(builder.build()).enqueue(new JsonCallback(path, cb));
    }

    /**
     * Plain GET: delegates with a null query, so only reqParam and any query already in path end
     * up in the URL.
     */
    protected void get(String path, Map<String, String> reqParam, final ResultCallback cb) {
        getWithQuery(path, null, reqParam, cb);
    }

    /**
     * Same as get, plus the header filtering of getWithQueryAndHeaders.
     */
    protected void getWithHeaders(String path, Map<String, String> reqParam, final ResultCallback cb, Map<String, String> extraHeaders) {
        getWithQueryAndHeaders(path, null, reqParam, cb, extraHeaders);
    }

    /**
     * GET whose query comes from reqParam, unless a non-empty raw query is given, which replaces
     * it; results go through QueryCallback.
     */
    protected void getWithQuery(String path, String query, Map<String, String> reqParam, final ResultCallback cb) {
        if (TextUtils.isEmpty(path)) {
            Logger.log(RequestSender.TAG, "request url is empty");
            return;
        }

        final String url = path;
        OkHttpClient client = HttpClientHolder.instance.getClient();

        // HttpUrl.parse returns null for text it cannot read as an http or https URL, e.g. one
        // with no scheme.
        HttpUrl httpUrl = HttpUrl.parse(path);
        if (httpUrl == null) {
            // The error is posted rather than reported at once, so cb runs on the main thread as
            // it does for network results, after this method has returned.
            MainThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyError(url, 100, new Exception("url illegal"), cb);
                }
            });
            return;
        }
        // newBuilder keeps any query already in path and each parameter is appended after it: a
        // path already holding a=1 with reqParam {b=2} gives the query a=1&b=2.
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (reqParam != null) {
            for (String key : reqParam.keySet()) {
                Object obj = reqParam.get(key);
                // A null value is sent as an empty parameter, so {b=null} adds b=; order follows
                // the map's key order.
                urlBuilder.addQueryParameter(key, obj == null ? "" : obj.toString());
            }
        }

        // Set after reqParam and replaces the query built so far; a null or empty query adds nothing.
        if (!TextUtils.isEmpty(query)) {
            // For example, query "c=3" after {b=2} leaves just c=3; the text is taken as already
            // percent-encoded.
            urlBuilder.encodedQuery(query);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());

        // QueryCallback handles the result exactly as JsonCallback does.
        client.newCall(builder.build()).enqueue(new QueryCallback(url, cb));
    }

    /**
     * Like getWithQuery, then adds each header whose key and value are both non-empty, and reports
     * through HeadersCallback.
     */
    protected void getWithQueryAndHeaders(String path, String query, Map<String, String> reqParam, final ResultCallback cb, Map<String, String> extraHeaders) {
        if (TextUtils.isEmpty(path)) {
            Logger.log(RequestSender.TAG, "request url is empty");
            return;
        }

        final String url = path;
        OkHttpClient client = HttpClientHolder.instance.getClient();

        HttpUrl httpUrl = HttpUrl.parse(path);
        // Same posted error with code 100 as in getWithQuery.
        if (httpUrl == null) {
            MainThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyError(url, 100, new Exception("url illegal"), cb);
                }
            });
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (reqParam != null) {
            for (String key : reqParam.keySet()) {
                Object obj = reqParam.get(key);
                urlBuilder.addQueryParameter(key, obj == null ? "" : obj.toString());
            }
        }

        if (!TextUtils.isEmpty(query)) {
            // As in getWithQuery, a non-empty query overwrites the parameters added from reqParam
            // above.
            urlBuilder.encodedQuery(query);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());

        // A null or empty map adds no headers; the isEmpty check only skips the loop.
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            String key;
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                key = entry.getKey();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        client.newCall(builder.build()).enqueue(new HeadersCallback(url, cb));
    }

    /**
     * Notify error message.
     *
     * @param url The related url.
     * @param errorCode The error code.
     * @param e  The exception.
     * @param callback The error handler.
     */
    private void notifyError(String url, int errorCode, Exception e, ResultCallback callback) {
        // A null callback suppresses the log line too, not just the notification.
        if(callback == null) {
            return;
        }

        // Logs url, code and the exception's message; a null message is printed as "null" by
        // string concatenation.
        Logger.log(RequestSender.TAG, "request " + url + " cause error: code:" + errorCode + ", errormsg:" + e.getMessage());
        // onError gets only the message text, not the exception itself.
        callback.onError(errorCode, e.getMessage());
    }

    /**
     * Notify success.
     *
     * @param responseData The data.
     * @param callback The callback.
     */
    private void notifySuccess(String responseData, ResultCallback callback) {
        if(callback == null) {
            return;
        }

        callback.onSuccess(responseData);
    }

    /**
     * Result handler for POST requests; turns OkHttp's background callbacks into main-thread
     * ResultCallback calls for one url and callback.
     */
    class JsonCallback implements Callback {

        private final String url;
        private final ResultCallback callback;

        JsonCallback(String url, ResultCallback cb) {
            this.url = url;
            this.callback = cb;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            // Transport failures such as timeouts or refused connections end here; the posted task
            // reports them with code 100.
            MainThreadHandler.getMainHandler().post(new FailureTask(e));
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String responseData;
            try {
                // The whole body is read into a String here on OkHttp's thread, before posting, so
                // the main thread never reads from the network.
                responseData = response.body().string();
            } catch (IOException e) {
                // A read failure is treated like a transport failure, code 100, and the status is
                // not examined.
                onFailure(call, e);
                return;
            }
            MainThreadHandler.getMainHandler().post(new ResponseTask(response, responseData));
        }

        class FailureTask implements Runnable {
            private final IOException exception;

            FailureTask(IOException e){
                this.exception = e;
            }
            @Override
            public void run() {
                // url and callback are the enclosing JsonCallback's fields; notifyError belongs to
                // the RequestSender instance.
                notifyError(url, 100, exception, callback);
            }
        }

        class ResponseTask implements Runnable {
            private final Response response;
            private final String responseData;

            ResponseTask(Response resp, String data) {
                this.response = resp;
                this.responseData = data;
            }
            @Override
            public void run() {
                int code = response.code();
                // Only exactly 200 counts as success: 204 or 404 alike reach onError with that
                // code and a fixed message, and the body already read is dropped.
                if (code == 200) {
                    notifySuccess(responseData, callback);
                } else {
                    notifyError(url, response.code(), new Exception("net not avaialbe"), callback);
                }
            }
        }
    }

    /**
     * Used by getWithQueryAndHeaders; its flow matches JsonCallback step by step.
     */
    class HeadersCallback implements Callback {

        private final String url;
        private final ResultCallback callback;

        HeadersCallback(String url, ResultCallback cb) {
            this.url = url;
            this.callback = cb;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            MainThreadHandler.getMainHandler().post(new FailureTask(e));
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String responseData;
            try {
                responseData = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            MainThreadHandler.getMainHandler().post(new ResponseTask(response, responseData));

        }

        class FailureTask implements Runnable {
            private final IOException exception;

            FailureTask(IOException e){
                this.exception = e;
            }
            @Override
            public void run() {
                notifyError(url, 100, exception, callback);
            }
        }

        class ResponseTask implements Runnable {
            private final Response response;
            private final String responseData;

            ResponseTask(Response resp, String data) {
                this.response = resp;
                this.responseData = data;
            }
            @Override
            public void run() {
                int code = response.code();
                if (code == 200) {
                    notifySuccess(responseData, callback);
                } else {
                    notifyError(url, response.code(), new Exception("net not avaialbe"), callback);
                }
            }
        }
    }

    /**
     * Used by getWithQuery; same flow as JsonCallback.
     */
    class QueryCallback implements Callback {

        private final String url;
        private final ResultCallback callback;

        QueryCallback(String url, ResultCallback cb) {
            this.url = url;
            this.callback = cb;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            MainThreadHandler.getMainHandler().post(new FailureTask(e));
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String responseData;
            try {
                responseData = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            MainThreadHandler.getMainHandler().post(new ResponseTask(response, responseData));

        }

        class FailureTask implements Runnable {
            private final IOException exception;

            FailureTask(IOException e){
                this.exception = e;
            }
            @Override
            public void run() {
                notifyError(url, 100, exception, callback);
            }
        }

        class ResponseTask implements Runnable {
            private final Response response;
            private final String responseData;

            ResponseTask(Response resp, String data) {
                this.response = resp;
                this.responseData = data;
            }
            @Override
            public void run() {
                int code = response.code();
                // Only status 200 succeeds; any other code is passed to onError unchanged.
                if (code == 200) {
                    notifySuccess(responseData, callback);
                } else {
                    notifyError(url, response.code(), new Exception("net not avaialbe"), callback);
                }
            }
        }
    }
}
