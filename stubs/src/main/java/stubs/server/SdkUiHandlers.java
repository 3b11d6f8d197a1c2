/*
 * Stand-in for the embedded video SDK's backend, its screens' part: the comments of a video
 * (list by page, add or reply, delete, like) and the videos of an author (CP) by page.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;

/** The SDK's comment and author pages (paths /comment/*, /video/cp). */
public class SdkUiHandlers {

    static final int PAGE_SIZE = 10;

    /** Comments per content id, newest first; replies sit in the items of their comment. */
    public static final Map<String, List<JsonObject>> COMMENTS = new LinkedHashMap<String, List<JsonObject>>();
    private static int nextId = 1;

    static void register(Server s) {
        s.route("/comment/list", false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> all = comments(r.param("id", ""));
                r.json(page(all, r.intParam("page", 1), "playlists"));
            }
        });
        s.route("/comment/add", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject in = r.json() == null ? new JsonObject() : r.json();
                String text = in.has("content") ? in.get("content").getAsString() : "";
                if (text.isEmpty()) {
                    r.json(Server.reply("400", "empty comment"));
                    return;
                }
                JsonObject c = new JsonObject();
                synchronized (COMMENTS) {
                    c.addProperty("id", "c" + nextId++);
                }
                c.addProperty("content", text);
                c.addProperty("nickName", in.has("user_hash") ? in.get("user_hash").getAsString() : "");
                c.addProperty("likeCount", 0);
                c.addProperty("replyCount", 0);
                c.add("items", new JsonArray());
                JsonObject parent = in.has("reply_id") ? find(in.get("reply_id").getAsString()) : null;
                if (parent != null) {
                    parent.getAsJsonArray("items").add(c);
                    parent.addProperty("replyCount", parent.get("replyCount").getAsInt() + 1);
                } else {
                    comments(in.has("id") ? in.get("id").getAsString() : "").add(0, c);
                }
                List<JsonObject> added = new ArrayList<JsonObject>();
                added.add(c);
                r.json(page(added, 1, "playlists"));
            }
        });
        s.route(new String[]{"/comment/delete", "/comment/like"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject c = find(r.param("id", ""));
                if (c == null) {
                    r.json(Server.reply("404", "no such comment"));
                    return;
                }
                if (r.path.endsWith("like")) {
                    c.addProperty("likeCount", c.get("likeCount").getAsInt() + 1);
                } else {
                    for (List<JsonObject> list : COMMENTS.values()) {
                        list.remove(c);
                    }
                }
                r.json(Server.reply("200", "OK"));
            }
        });
        // The author's videos: three, so a page of two is followed by one and then none.
        s.route("/video/cp", false, new Handler() {
            public void handle(Req r) throws IOException {
                String cp = r.param("id", "");
                List<JsonObject> videos = new ArrayList<JsonObject>();
                for (int i = 1; i <= 3; i++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", cp + "-" + i);
                    v.addProperty("title", cp + " 的视频 " + i);
                    v.addProperty("image", "{base}/media/v1.jpg");
                    v.addProperty("videoUrl", "{base}/media/v1.mp4");
                    v.addProperty("duration", 3);
                    videos.add(v);
                }
                int page = r.intParam("page", 1);
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * 2; i < Math.min(videos.size(), page * 2); i++) {
                    items.add(videos.get(i));
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("items", items);
                r.json(o);
            }
        });
    }

    private static List<JsonObject> comments(String contentId) {
        synchronized (COMMENTS) {
            List<JsonObject> list = COMMENTS.get(contentId);
            if (list == null) {
                list = new ArrayList<JsonObject>();
                COMMENTS.put(contentId, list);
            }
            return list;
        }
    }

    private static JsonObject find(String id) {
        for (List<JsonObject> list : COMMENTS.values()) {
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> all, int page, String key) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, items);
        JsonObject o = Server.reply("200", "OK");
        o.add("data", data);
        return o;
    }
}
