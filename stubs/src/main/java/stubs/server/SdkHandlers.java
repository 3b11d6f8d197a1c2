/*
 * Stand-in for the embedded video SDK's backend: the event log, videos, likes and follows, play
 * sources, and the media and download URLs they point at (the ads are SdkAdHandlers').
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;

/** S03, S06-S16 of endpoints.md section 8. */
public class SdkHandlers {

    /** The envelopes of the accepted event reports (S03), oldest first. */
    public static final List<JsonObject> REPORTS = new ArrayList<JsonObject>();

    private static final String[][] VIDEOS = {
            {"v1", "春天的花", "3"}, {"v2", "城市夜景", "5"}, {"v3", "海边日落", "4"}};
    private static final Set<String> LIKES = new HashSet<String>();
    private static final Set<String> FOLLOWS = new HashSet<String>();

    static void register(Server s) {
        // S03 event log: Base64 of the XOR-16 JSON envelope, signed by m over ts, access_key, udid
        s.route("/log", false, new Handler() {
            public void handle(Req r) throws IOException {
                String sign = md5("13149876" + r.param("ts", "") + r.param("access_key", "") + r.param("udid", "") + "98761314");
                if (!sign.equals(r.param("m"))) {
                    r.status(403, "application/json", "{\"status\":\"403\",\"msg\":\"bad sign\"}");
                    return;
                }
                char[] text = new String(Base64.getDecoder().decode(new String(r.body, StandardCharsets.UTF_8).trim()),
                        StandardCharsets.UTF_8).toCharArray();
                for (int i = 0; i < text.length; i++) {
                    text[i] = (char) (text[i] ^ 16);
                }
                synchronized (REPORTS) {
                    REPORTS.add(JsonParser.parseString(new String(text)).getAsJsonObject());
                }
                r.json(Server.reply("200", "OK"));
            }
        });
        // S06 downloads (APKs of download ads) and the play sources' media
        Handler bytes = new Handler() {
            public void handle(Req r) throws IOException {
                r.bytes(200, r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", new byte[64 * 1024]);
            }
        };
        s.route("/download/", false, bytes);
        s.route("/media/", false, bytes);
        // S07 channel feed, S09 next page under a video, S10 related videos
        Handler list = new Handler() {
            public void handle(Req r) throws IOException {
                JsonArray items = new JsonArray();
                for (String[] v : VIDEOS) {
                    if (!v[0].equals(r.param("id"))) {
                        items.add(video(v));
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("items", items);
                r.json(o);
            }
        };
        s.route(new String[]{"/video/feed", "/video/detail_feed", "/video/related"}, false, list);
        // S08 video detail
        s.route("/video/detail", false, new Handler() {
            public void handle(Req r) throws IOException {
                String[] v = find(r.param("id", ""));
                if (v == null) {
                    r.json(Server.reply("404", "no such video"));
                    return;
                }
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("title", v[1]);
                o.addProperty("image", "{base}/media/" + v[0] + ".jpg");
                o.addProperty("duration", v[2] + "000");
                o.addProperty("videoUrl", "{base}/media/" + v[0] + ".mp4");
                o.addProperty("createTime", 1700000000000L);
                r.json(o);
            }
        });
        // S11, S14 like and follow (is_del=1 undoes), S12, S13 their states per id
        s.route(new String[]{"/user/like", "/user/follow"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                Set<String> set = r.path.endsWith("like") ? LIKES : FOLLOWS;
                String key = r.param("user_hash", "") + "/" + r.param("id", "");
                if ("1".equals(r.param("is_del"))) {
                    set.remove(key);
                } else {
                    set.add(key);
                }
                r.json(Server.reply("200", "OK"));
            }
        });
        s.route(new String[]{"/user/like/check", "/user/follow/check"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                boolean like = r.path.startsWith("/user/like");
                JsonArray states = new JsonArray();
                for (String id : r.param("ids", "").split(",")) {
                    JsonObject state = new JsonObject();
                    state.addProperty("status", (like ? LIKES : FOLLOWS).contains(r.param("user_hash", "") + "/" + id) ? 1 : 0);
                    state.addProperty("count", 0);
                    states.add(state);
                }
                JsonObject data = new JsonObject();
                data.add(like ? "tags" : "items", states);
                JsonObject o = Server.reply("200", "OK");
                o.add("data", data);
                r.json(o);
            }
        });
        // S15 the play list as an AES token, S16 the play list; both signed by sign = md5(time)
        s.route(new String[]{"/play/token", "/play/list"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                String[] v = find(r.param("id", ""));
                if (v == null || !md5(r.param("time", "")).equals(r.param("sign"))) {
                    r.status(403, "application/json", "{\"status\":\"403\",\"msg\":\"bad request\"}");
                    return;
                }
                JsonObject play = new JsonObject();
                play.addProperty("name", "高清");
                play.addProperty("uri", r.base() + "/media/" + v[0] + ".mp4");
                play.addProperty("size", 64 * 1024);
                play.addProperty("code", "hd");
                play.addProperty("watermark", "0");
                play.addProperty("enabled", true);
                JsonArray plays = new JsonArray();
                plays.add(play);
                JsonObject o = Server.reply("200", "OK");
                o.add("plays", plays);
                if (r.path.endsWith("list")) {
                    r.json(o);
                    return;
                }
                JsonObject token = new JsonObject();
                token.addProperty("token", aes(Server.GSON.toJson(o)));
                r.json(token);
            }
        });
    }

    private static String[] find(String id) {
        for (String[] v : VIDEOS) {
            if (v[0].equals(id)) {
                return v;
            }
        }
        return null;
    }

    private static JsonObject video(String[] v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v[0]);
        o.addProperty("title", v[1]);
        o.addProperty("image", "{base}/media/" + v[0] + ".jpg");
        o.addProperty("videoUrl", "{base}/media/" + v[0] + ".mp4");
        o.addProperty("duration", Long.parseLong(v[2]) * 1000);
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of AES/ECB/PKCS5 with the play-token key the SDK decrypts with. */
    private static String aes(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
