package com.lantalio.qinghu.toolslibary.http.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects url, method, params, JSON content and files, and builds a {@link Call}.
 * GET puts the params into the query; other methods send the JSON content if set, else a
 * multipart body when files were added, else a form body of the params.
 */
public class RequestBuilder {
    /**
     * JSON is used for content bodies, and STREAM for every uploaded file whatever its type.
     */
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /** HTTP method; null means GET without a body and POST with one. */
    protected final String method;
    protected String url;
    /**
     * Linked maps keep insertion order in the query, form fields and multipart parts.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    protected final Map<String, String> fileNames = new LinkedHashMap<>();
    protected String content;

    public RequestBuilder(String method) {
        this.method = method;
    }

    public void url(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Call build() {
        return new Call(this);
    }

    /** Same as {@link #build()}. */
    public Call execute() {
        return build();
    }

    /** Builds the okhttp request; throws IllegalArgumentException for a malformed url. */
    Request toRequest() {
        String m = method;
        if (m == null) {
            // Example: no method, one param and no content gives a POST with a form body, not a
            // GET with a query.
            m = (content != null || !params.isEmpty() || !files.isEmpty()) ? "POST" : "GET";
        }
        // Parsed before the method branch, so a bad url fails for every method.
        HttpUrl httpUrl = HttpUrl.get(url);
        Request.Builder builder = new Request.Builder();
        // Only GET takes params in the query; content and files are ignored here.
        if ("GET".equals(m)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Appended after any query already in url; a repeated name is added again, not
                // replaced.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        // content wins: params and files are dropped when it is set.
        if (content != null) {
            body = RequestBody.create(JSON, content);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // In multipart, plain params come before the files.
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                // The part's filename comes from addFile; the file's data is read when the request
                // is sent.
                multipart.addFormDataPart(e.getKey(), fileNames.get(e.getKey()), RequestBody.create(STREAM, e.getValue()));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            // With no params this is an empty form body, since okhttp requires a body for POST and
            // PUT.
            body = form.build();
        }
        // Example: POST with params a=1 and b=2 sends a=1&b=2 as
        // application/x-www-form-urlencoded.
        return builder.url(httpUrl).method(m, body).build();
    }
}
