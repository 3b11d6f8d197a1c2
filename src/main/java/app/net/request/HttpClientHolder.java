package app.net.request;

import java.util.concurrent.TimeUnit;

import k.z;

/**
 * Holds one lazily built client shared by all requests.
 */
public class HttpClientHolder {

    public static HttpClientHolder instance = new HttpClientHolder();
    private ClientFactory clientFactory;
    private z client;

    public z getClient() {
        // Built on first use and then reused; a factory set after that point has no effect. No
        // locking, so concurrent first calls may each build a client.
        if (client == null) {
            if (clientFactory == null) {
                client = new z.a()
                        .b(true)
                        .a(15, TimeUnit.SECONDS)
                        .b(10, TimeUnit.SECONDS)
                        .c(10, TimeUnit.SECONDS)
                        .a();
            } else {
                client = clientFactory.createClient();
            }
        }
        return client;
    }

    public interface ClientFactory {
        z createClient();
    }
}
