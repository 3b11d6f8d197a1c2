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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;

/** The event log, downloads, video feeds and details, likes and follows, and play lists. */
public class SdkHandlers {

    /** The envelopes of the accepted event reports, oldest first. */
    public static final List<JsonObject> REPORTS = new ArrayList<JsonObject>();

    /** id, title, duration in seconds, author (an id of authors.json). */
    private static final String[][] VIDEOS = {
            {"v1", "春天的花", "3", "301"}, {"v2", "城市夜景", "5", "302"}, {"v3", "海边日落", "4", "303"},
            {"v4", "雨后森林", "6", "301"}, {"v5", "雪山远眺", "8", "302"}};
    /** Videos per page of the channel feed and of the next page under a video; the SDK takes a shorter page as the last. */
    private static final int PAGE_SIZE = 3;
    /** The last channel feed page served to each device per channel (udid/channel_id). */
    private static final Map<String, Integer> FEED_PAGES = new HashMap<String, Integer>();
    private static final Set<String> LIKES = new HashSet<String>();
    private static final Set<String> FOLLOWS = new HashSet<String>();

    static void register(Server s) {
        // event log: Base64 of the XOR-16 JSON envelope, signed by m over ts, access_key, udid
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
        // downloads (APKs of download ads) and the play sources' media
        Handler bytes = new Handler() {
            public void handle(Req r) throws IOException {
                r.bytes(200, r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", new byte[64 * 1024]);
            }
        };
        s.route("/download/", false, bytes);
        s.route("/media/", false, bytes);
        // channel feed (the page after the device's last, or the first), next page under a
        // video (count: the pages loaded so far), related videos (all of them)
        Handler list = new Handler() {
            public void handle(Req r) throws IOException {
                List<String[]> all = new ArrayList<String[]>();
                for (String[] v : VIDEOS) {
                    if (!v[0].equals(r.param("id"))) {
                        all.add(v);
                    }
                }
                if (r.path.equals("/video/feed")) {
                    all = Server.page(all, feedPage(r), PAGE_SIZE);
                } else if (r.path.equals("/video/detail_feed")) {
                    all = Server.page(all, r.intParam("count", 0) + 1, PAGE_SIZE);
                }
                JsonArray items = new JsonArray();
                for (String[] v : all) {
                    items.add(video(r, v));
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("items", items);
                r.json(o);
            }
        };
        s.route(new String[]{"/video/feed", "/video/detail_feed", "/video/related"}, false, list);
        // video detail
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
                o.addProperty("duration", v[2]);
                o.addProperty("likeCount", count(LIKES, v[0]));
                o.addProperty("videoUrl", "{base}/media/" + v[0] + ".mp4");
                o.addProperty("createTime", 1700000000000L);
                o.add("provider", provider(r, v));
                r.json(o);
            }
        });
        // like and follow (is_del=1 undoes), their states per id
        s.route(new String[]{"/user/like", "/user/follow"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                Set<String> set = r.path.endsWith("like") ? LIKES : FOLLOWS;
                String key = r.param("user_hash", "") + "/" + r.param("id", "");
                synchronized (set) {
                    if ("1".equals(r.param("is_del"))) {
                        set.remove(key);
                    } else {
                        set.add(key);
                    }
                }
                r.json(Server.reply("200", "OK"));
            }
        });
        s.route(new String[]{"/user/like/check", "/user/follow/check"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                boolean like = r.path.startsWith("/user/like");
                Set<String> set = like ? LIKES : FOLLOWS;
                JsonArray states = new JsonArray();
                for (String id : r.param("ids", "").split(",")) {
                    JsonObject state = new JsonObject();
                    synchronized (set) {
                        state.addProperty("status", set.contains(r.param("user_hash", "") + "/" + id) ? 1 : 0);
                    }
                    state.addProperty("count", count(set, id));
                    states.add(state);
                }
                JsonObject data = new JsonObject();
                data.add(like ? "tags" : "items", states);
                JsonObject o = Server.reply("200", "OK");
                o.add("data", data);
                r.json(o);
            }
        });
        // the play list as an AES token, and the play list; both signed by sign = md5(time)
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

    /** The users who like (follow) this id. */
    private static int count(Set<String> set, String id) {
        int count = 0;
        synchronized (set) {
            for (String key : set) {
                if (key.endsWith("/" + id)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static String[] find(String id) {
        for (String[] v : VIDEOS) {
            if (v[0].equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** The channel feed's page for this device and channel: the next after the last served (type 0 loads more), else the first. */
    private static int feedPage(Req r) {
        String reader = r.param("udid", "") + "/" + r.param("channel_id", "");
        synchronized (FEED_PAGES) {
            Integer last = FEED_PAGES.get(reader);
            int page = "0".equals(r.param("type")) && last != null ? last + 1 : 1;
            FEED_PAGES.put(reader, page);
            return page;
        }
    }

    private static JsonObject video(Req r, String[] v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v[0]);
        o.addProperty("title", v[1]);
        o.addProperty("image", "{base}/media/" + v[0] + ".jpg");
        o.addProperty("videoUrl", "{base}/media/" + v[0] + ".mp4");
        o.addProperty("duration", Long.parseLong(v[2]));
        o.addProperty("likeCount", count(LIKES, v[0]));
        JsonObject provider = provider(r, v);
        o.add("provider", provider);
        // the feed's rows show the author as cpInfo and hand it to the CP page, which reads it as a provider
        JsonObject cp = provider.deepCopy();
        cp.addProperty("cpId", v[3]);
        cp.addProperty("cpName", provider.get("logo").getAsString());
        cp.addProperty("headUrl", provider.get("cover").getAsString());
        o.add("cpInfo", cp);
        return o;
    }

    /** The video's author as the SDK reads a provider: name is the id it follows and pages by, logo the name shown, cover the avatar. */
    private static JsonObject provider(Req r, String[] v) {
        JsonObject author = Store.find(r.store.authors, "id", v[3]);
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(v[3]));
        o.addProperty("name", v[3]);
        o.addProperty("logo", author.get("name").getAsString());
        o.addProperty("cover", "{base}/" + author.get("pct").getAsString());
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
