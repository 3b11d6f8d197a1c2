/*
 * Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver + gson) that
 * answers the app's API paths from in-memory state seeded by the JSON files in stubs/server-data.
 * Requests are routed by path only; the host the app wrote is ignored.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: a routing table of paths (exact, or prefixes ending in '/') to handlers, plus the
 * request/response helpers the handler classes share. Start with {@link #start(int)}; port 0
 * picks a free port.
 */
public class Server {

    /** One API operation. */
    public interface Handler {
        void handle(Req r) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> exact = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();
    private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
    private HttpServer http;
    /** "METHOD path?query" (decoded) of the latest requests, oldest first; tests read what the app asked. */
    private final List<String> requests = new ArrayList<String>();

    public Server() {
        this(new File("stubs/server-data"));
    }

    public Server(File dataDir) {
        store = new Store(dataDir);
        AccountHandlers.register(this);
        CouponHandlers.register(this);
        WalletHandlers.register(this);
        ContentHandlers.register(this);
        SdkHandlers.register(this);
        SdkAdHandlers.register(this);
        SdkUiHandlers.register(this);
        LegacyHandlers.register(this);
    }

    /** Starts an in-process server on a free loopback port and points the app at it (system property qinghu.server). */
    public static Server startForApp() throws IOException {
        Server server = new Server();
        server.start(0);
        System.setProperty("qinghu.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Registers a path; a path ending in '/' matches every path under it. login = answer 401 without a valid token. */
    public void route(String path, boolean login, Handler handler) {
        if (path.endsWith("/")) {
            prefixes.put(path, handler);
        } else {
            exact.put(path, handler);
        }
        needsLogin.put(path, login);
    }

    /** Registers the same handler under each spelling of a path. */
    public void route(String[] paths, boolean login, Handler handler) {
        for (String p : paths) {
            route(p, login, handler);
        }
    }

    public Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code issued to a phone (login or Alipay binding), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** A copy of the latest requests (at most 500), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            synchronized (requests) {
                if (requests.size() >= 500) {
                    requests.remove(0);
                }
                requests.add(ex.getRequestMethod() + " " + decode(path) + (rawQuery == null ? "" : "?" + decode(rawQuery)));
            }
            // A URL written as "path&a=1" (query without '?') still reaches its path.
            int amp = path.indexOf('&');
            if (amp > 0 && !exact.containsKey(path)) {
                rawQuery = path.substring(amp + 1) + (rawQuery == null ? "" : "&" + rawQuery);
                path = path.substring(0, amp);
            }
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            String key = path;
            Handler h = exact.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        key = e.getKey();
                        break;
                    }
                }
            }
            Req r = new Req(this, ex, path, rawQuery);
            if (h == null) {
                r.status(404, "text/plain", "no such path: " + path);
                return;
            }
            // On the API paths a token that is sent must be valid; a path that needs a user must get one.
            if (r.user == null && (r.tokenSent() && path.startsWith("/services/") || Boolean.TRUE.equals(needsLogin.get(key)))) {
                r.status(401, "application/json", "{\"status\":\"401\",\"msg\":\"unauthorized\"}");
                return;
            }
            synchronized (store) {
                h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // the response was already started
            }
        } finally {
            ex.close();
        }
    }

    /** One request: its parameters (query, form or multipart), JSON body, user and the reply helpers. */
    public static class Req {
        final Server server;
        final Store store;
        final HttpExchange ex;
        final String path;
        final String method;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> cookies = new HashMap<String, String>();
        final byte[] body;
        /** The user of a valid access token, or null. */
        final Store.User user;

        Req(Server server, HttpExchange ex, String path, String rawQuery) throws IOException {
            this.server = server;
            this.store = server.store;
            this.ex = ex;
            this.path = path;
            this.method = ex.getRequestMethod();
            parseQuery(rawQuery, params);
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String h : cookieHeaders) {
                    for (String c : h.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0) {
                            cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                        }
                    }
                }
            }
            user = tokenSent() ? store.userOfToken(cookies.get("access_token")) : null;
        }

        boolean tokenSent() {
            String t = cookies.get("access_token");
            return t != null && t.length() > 0;
        }

        String param(String name) {
            String v = params.get(name);
            if (v == null && json() != null && json().has(name) && !json().get(name).isJsonNull()) {
                v = json().get(name).getAsString();
            }
            return v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null || v.length() == 0 ? def : v;
        }

        int intParam(String name, int def) {
            try {
                return (int) Double.parseDouble(param(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private JsonObject json;

        /** The body as a JSON object, or null when it is not one. */
        JsonObject json() {
            if (json == null && body.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** The user named by the token, else by a userId parameter (the app sends "1" for guests). */
        Store.User userOrParam() {
            if (user != null) {
                return user;
            }
            String id = param("userId");
            return id == null ? null : store.userById(id);
        }

        /** This server's address as the app reached it, for links and image URLs. */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + server.port());
        }

        /** The data's placeholders: {base} this server's address, {rbase} the same without its scheme ("//host:port"). */
        String bases(String text) {
            return text.replace("{rbase}", base().substring("http:".length())).replace("{base}", base());
        }

        void json(Object o) throws IOException {
            String text = o instanceof JsonElement ? GSON.toJson((JsonElement) o) : GSON.toJson(o);
            status(200, "application/json; charset=utf-8", bases(text));
        }

        void text(String s) throws IOException {
            status(200, "text/plain; charset=utf-8", bases(s));
        }

        void status(int code, String type, String text) throws IOException {
            bytes(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        void bytes(int code, String type, byte[] b) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }

        void header(String name, String value) {
            ex.getResponseHeaders().add(name, value);
        }

        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (end < 0 || !m.find()) {
                    continue;
                }
                String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, end).contains("filename=")) {
                    files.put(m.group(1), data);
                } else {
                    params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.length() == 0) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // unencoded text such as "100%" is kept as sent
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Items [from, from+size) of a list, page counted from 1 (0 counts as 1). */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** {status, msg} answer. */
    static JsonObject reply(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
