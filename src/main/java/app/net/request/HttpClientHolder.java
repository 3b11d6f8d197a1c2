/*
 * Lazily creates one OkHttpClient and caches it, so every getClient call after the first returns
 * that same client; a ClientFactory, when set, supplies it instead of the default.
 */
package app.net.request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static HttpClientHolder instance = new HttpClientHolder();
    private ClientFactory clientFactory;
    private OkHttpClient client;

    public OkHttpClient getClient() {
        if (client == null) {
            if (clientFactory == null) {
                // Default client: connect timeout 15 s, read and write 10 s each, and retries on
                // connection failure.
                client = new OkHttpClient.Builder()
                        .addInterceptor(new com.lantalio.qinghu.toolslibary.http.ServerRedirectInterceptor())
                        .retryOnConnectionFailure(true)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
            } else {
                client = clientFactory.createClient();
            }
        }
        return client;
    }

    public interface ClientFactory {
        OkHttpClient createClient();
    }
}
