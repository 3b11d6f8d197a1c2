package com.lantalio.qinghu.toolslibary.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server named by the system property {@code qinghu.server}
 * (for example {@code http://127.0.0.1:8787}), keeping path and query. Unset, URLs stay as written.
 */
public class ServerRedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so changing the property takes effect without rebuilding the
        // client.
        String server = System.getProperty("qinghu.server");
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        // A missing or unparsable value leaves the request untouched.
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
