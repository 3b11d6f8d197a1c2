/*
 * Bridges the ad SDK's network interface to OkHttp. performRequest derives a per-request client
 * from the shared one with the request's timeout, then copies the request's own headers followed
 * by the extra headers. It maps the SDK's numeric method code to an OkHttp method and body,
 * executes the call synchronously, and converts the OkHttp response into the SDK's HttpResponse
 * with its status, header list, length and body stream. The base client is never modified; each
 * call works on its own copy from newBuilder.
 */
package ad.display2;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adapts an OkHttpClient to the CSJ adnet IHttpStack interface, copying timeouts, headers,
 * method and body.
 */
public class OkHttpStack implements com.bytedance.sdk.adnet.face.IHttpStack {

    /**
     * Base client shared by all calls; per-request timeouts are applied to copies of it.
     */
    private final OkHttpClient client;

    public OkHttpStack() {
        // The default client runs every request through ServerRedirectInterceptor.
        this(new OkHttpClient.Builder().addInterceptor(new com.lantalio.qinghu.toolslibary.http.ServerRedirectInterceptor()).build());
    }

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /**
     * 解析返回值
     */
    private com.bytedance.sdk.adnet.core.HttpResponse parseResponse(Response response) throws IOException {

        // A status of -1 is rejected with an IOException before the body is touched.
        int statusCode = response.code();
        //状态码为-1时视为错误
        if (statusCode == -1) {
            throw new IOException("response code error from okhttp.");
        }

        com.bytedance.sdk.adnet.core.HttpResponse result;

        //拿到返回数据
        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown, and intValue keeps -1. A length above
        // Integer.MAX_VALUE wraps on narrowing; for example, 3000000000 becomes a negative int.
        Long len = body.contentLength();
        int contentLength = len.intValue();

        Headers headers = response.headers();
        //解析返回的Header,并转换为列表
        List<com.bytedance.sdk.adnet.core.Header> headersResult = new ArrayList<>();
        if (headers != null) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                // Headers with a null name are left out of the list.
                if (null != key) {
                    com.bytedance.sdk.adnet.core.Header _header = new com.bytedance.sdk.adnet.core.Header(key, value);
                    headersResult.add(_header);
                }
            }
        }

        // The body is handed over as an unread stream, so reading it is left to the SDK side.
        result = new com.bytedance.sdk.adnet.core.HttpResponse(statusCode, headersResult, contentLength,
                body.byteStream());
        return result;
    }

    private static RequestBody buildRequestBody(com.bytedance.sdk.adnet.core.Request<?> request) {
        byte[] body = null;
        try {
            // A failure to get the body is printed and then treated the same as having no body.
            body = request.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            // No body yields a null RequestBody; otherwise its media type comes from the request's
            // body content type.
            return null;
        } else {
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        }
    }

    @Override
    public com.bytedance.sdk.adnet.core.HttpResponse performRequest(com.bytedance.sdk.adnet.core.Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        // One value sets read, connect and write timeouts alike; for example, 10000 ms gives 10 s
        // for each, and in OkHttp 0 means no timeout.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient.Builder builder = client.newBuilder();
        //使用请求的超时时间
        builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        OkHttpClient okClient = builder.build();

        //在这需要把request里含有的header，以及额外的header全部加入到okrequest里
        Request.Builder okBuilder = new Request.Builder();
        okBuilder.url(request.getUrl());

        // Entries with an empty key or value are skipped. addHeader appends, so a name present in
        // both maps is sent twice rather than replaced.
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header: headers.entrySet()) {
                String key = header.getKey();
                String value = header.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                okBuilder.addHeader(key,value);
            }
        }

        // Extra headers are added after the request's own headers.
        headers = additionalHeaders;
        if (headers != null) {
            for (Map.Entry<String, String> header: headers.entrySet()) {
                String key = header.getKey();
                String value = header.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                okBuilder.addHeader(key,value);
            }
        }
        // Throws IllegalStateException for a method code it does not recognise.
        applyRequestMethod(okBuilder, request);

        // execute() is synchronous, so this blocks the calling thread until the response headers
        // arrive.
        Response okResponse = okClient.newCall(okBuilder.build()).execute();
        return parseResponse(okResponse);

    }

    private static void applyRequestMethod(Request.Builder builder, com.bytedance.sdk.adnet.core.Request<?> request) {
        String method = null;
        // Codes -1 and 0 map to GET, 1 to POST, 2 to PUT, 3 to DELETE, 4 to HEAD and 7 to PATCH; 5
        // and 6 fall through to a named method below, and any other code throws.
        switch (request.getMethod()) {
            case -1:
            case 0:
                builder.get();
                return;
            case 1:
                builder.post(buildRequestBody(request));
                return;
            case 2:
                builder.put(buildRequestBody(request));
                return;
            case 3:
                builder.delete();
                return;
            case 4:
                builder.head();
                return;
            case 5:
                method = "OPTIONS";
                break;
            case 7:
                builder.patch(buildRequestBody(request));
                return;
            case 6:
                method = "TRACE";
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        // Reached only for OPTIONS and TRACE, which are sent without a body.
        builder.method(method, null);
    }


}
