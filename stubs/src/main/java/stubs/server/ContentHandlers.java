/*
 * Stand-in for the app's backend: news and video content, comments and replies, likes, author
 * follows, authors and shop videos.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;
import stubs.server.Store.User;

/** The content paths, each under both content and qhcontent. */
class ContentHandlers {

    /** The path under /services/content/api/ and /services/qhcontent/api/. */
    static String[] both(String name) {
        return new String[]{"/services/content/api/" + name, "/services/qhcontent/api/" + name};
    }

    static void register(Server s) {
        // news tabs
        s.route(both("tabs"), false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("0", "OK");
                o.add("para", r.store.config.get("contentTabs"));
                r.json(o);
            }
        });
        // feed of one tab: JSON {typeId, page}
        s.route(both("list"), false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> items = Store.where(r.store.feed, "type", r.param("typeId", "-"));
                JsonObject o = Server.reply("0", "OK");
                o.add("dataList", counted(r, Server.page(items, r.intParam("page", 1), 10)));
                r.json(o);
            }
        });
        // article body; each read counts a click
        s.route(both("content/"), false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject item = Store.find(r.store.feed, "id", r.path.substring(r.path.lastIndexOf('/') + 1));
                if (item == null) {
                    r.status(404, "text/plain", "no such content");
                    return;
                }
                item.addProperty("clickCount", item.get("clickCount").getAsInt() + 1);
                JsonObject data = new JsonObject();
                data.addProperty("id", item.get("id").getAsString());
                data.addProperty("content", item.get("content").getAsString());
                JsonObject o = Server.reply("200", "OK");
                o.add("data", data);
                r.json(o);
            }
        });
        // comments of an item, each with its replies
        s.route(both("queryReplyByItemId"), false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(commentList(r, r.param("itemId", "-")));
            }
        });
        // replies to one comment
        s.route(both("queryReplyByReplyToId"), false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> replies = Server.page(children(r, r.param("replyToId", "-")), r.intParam("page", 1), r.intParam("pageSize", 10));
                JsonObject o = Server.reply("200", "OK");
                o.add("replyList", nodes(r, replies));
                r.json(o);
            }
        });
        // a comment on an item (itemId) or a reply to a comment (replyToId)
        s.route(both("replyForInfoStream"), false, new Handler() {
            public void handle(Req r) throws IOException {
                String text = r.param("content", "").trim();
                String replyTo = r.param("replyToId");
                JsonObject parent = replyTo == null ? null : Store.find(r.store.comments, "id", replyTo);
                String itemId = parent != null ? parent.get("itemId").getAsString() : r.param("itemId", "");
                if (text.length() == 0 || Store.find(r.store.feed, "id", itemId) == null) {
                    r.json(Server.reply("400", text.length() == 0 ? "评论内容不能为空" : "内容不存在"));
                    return;
                }
                User u = r.userOrParam();
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(r.store.newId()));
                c.addProperty("itemId", itemId);
                c.addProperty("replyToId", parent == null ? null : replyTo);
                c.addProperty("content", text);
                c.addProperty("userId", who(r));
                c.addProperty("replyUserNickName", u != null ? u.nickName : "游客");
                c.addProperty("createData", Store.now());
                r.store.comments.add(0, c);
                r.json(commentList(r, itemId));
            }
        });
        // like an item (type 1, itemId) or a comment (type 2, replayId); once per user
        s.route(both("starForInfoStream"), false, new Handler() {
            public void handle(Req r) throws IOException {
                String key = likeKey(r);
                if (r.store.likes.contains(key)) {
                    r.json(Server.reply("500", "请勿重复点赞"));
                } else if (target(r) == null) {
                    r.json(Server.reply("404", "内容不存在"));
                } else {
                    r.store.likes.add(key);
                    r.json(Server.reply("200", "点赞成功"));
                }
            }
        });
        // cancel a like
        s.route(both("cancelStarForInfoStream"), false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(r.store.likes.remove(likeKey(r)) ? Server.reply("200", "已取消") : Server.reply("404", "尚未点赞"));
            }
        });
        // like state: "200" means NOT liked yet
        s.route(both("isStarStreamItemStarData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(r.store.likes.contains(likeKey(r)) ? Server.reply("1", "已点赞") : Server.reply("200", "未点赞"));
            }
        });
        // like count in msg
        s.route(both("countStreamItemStarData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(Server.reply("200", String.valueOf(likeCount(r.store, r.param("type", "1"), targetId(r)))));
            }
        });
        // follow state: "200" when following
        s.route(both("checkAuthorFavourData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(follow(r) != null ? Server.reply("200", "已关注") : Server.reply("404", "未关注"));
            }
        });
        // follow (authorFavourDataDTO null when refused)
        s.route(both("saveAuthorFavourData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject author = Store.find(r.store.authors, "id", r.param("authorId", "-"));
                if (author == null || follow(r) != null) {
                    JsonObject o = Server.reply(author == null ? "404" : "409", author == null ? "作者不存在" : "已经关注过了");
                    o.add("authorFavourDataDTO", JsonNull.INSTANCE);
                    r.json(o);
                    return;
                }
                JsonObject f = new JsonObject();
                f.addProperty("id", r.store.newId());
                f.addProperty("userId", who(r));
                f.addProperty("authorId", author.get("id").getAsString());
                f.addProperty("authorName", author.get("name").getAsString());
                f.addProperty("authorPct", author.get("pct").getAsString());
                f.addProperty("createDate", Store.now());
                r.store.follows.add(0, f);
                JsonObject o = Server.reply("200", "关注成功");
                o.add("authorFavourDataDTO", f);
                r.json(o);
            }
        });
        // unfollow
        s.route(both("cancelAuthorFavourData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject f = follow(r);
                if (f != null) {
                    r.store.follows.remove(f);
                }
                JsonObject o = f == null ? Server.reply("404", "未关注") : Server.reply("200", "已取消关注");
                o.add("authorFavourDataDTO", f == null ? JsonNull.INSTANCE : f);
                r.json(o);
            }
        });
        // my followed authors
        s.route(both("myAuthorFavourData"), false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> mine = Store.where(r.store.follows, "userId", who(r));
                JsonObject o = Server.reply("200", "OK");
                o.add("authorFavourList", Store.array(Server.page(mine, r.intParam("page", 1), r.intParam("pageSize", 10))));
                r.json(o);
            }
        });
        // an author (AuthorInfo, no envelope)
        s.route(both("authors/"), false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject a = Store.find(r.store.authors, "id", r.path.substring(r.path.lastIndexOf('/') + 1));
                if (a == null) {
                    r.status(404, "text/plain", "no such author");
                } else {
                    r.json(a);
                }
            }
        });
        // items of one author
        s.route(new String[]{"/services/contentsvc/api/queryInfoItemByAuthorId", "/services/content/api/queryInfoItemByAuthorId"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> items = Store.where(r.store.feed, "authorId", r.param("authorId", "-"));
                JsonObject o = Server.reply("200", "OK");
                o.add("infoStreamItemDTO", counted(r, Server.page(items, r.intParam("page", 1), r.intParam("pageSize", 10))));
                r.json(o);
            }
        });
        // short videos with goods
        s.route(both("listShopVideo"), false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> videos = new ArrayList<JsonObject>();
                for (JsonObject f : r.store.feed) {
                    if (f.has("goods")) {
                        videos.add(f);
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("dataList", counted(r, Server.page(videos, r.intParam("page", 1), r.intParam("pageSize", 5))));
                r.json(o);
            }
        });
    }

    /** The id of the user acting: the token's user, else the userId sent ("1" for guests). */
    static String who(Req r) {
        return r.user != null ? String.valueOf(r.user.userId) : r.param("userId", "1");
    }

    private static String targetId(Req r) {
        return "2".equals(r.param("type", "1")) ? r.param("replayId", r.param("replyId", "")) : r.param("itemId", "");
    }

    private static JsonObject target(Req r) {
        return Store.find("2".equals(r.param("type", "1")) ? r.store.comments : r.store.feed, "id", targetId(r));
    }

    private static String likeKey(Req r) {
        return r.param("type", "1") + "|" + targetId(r) + "|" + who(r);
    }

    private static int likeCount(Store store, String type, String id) {
        int n = 0;
        for (String k : store.likes) {
            n += k.startsWith(type + "|" + id + "|") ? 1 : 0;
        }
        return n;
    }

    private static JsonObject follow(Req r) {
        for (JsonObject f : Store.where(r.store.follows, "userId", who(r))) {
            if (f.get("authorId").getAsString().equals(r.param("authorId", "-"))) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> children(Req r, String commentId) {
        return Store.where(r.store.comments, "replyToId", commentId);
    }

    /** Feed items with their current like and comment counts (seed counts plus the live ones). */
    private static JsonArray counted(Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject i : items) {
            JsonObject o = i.deepCopy();
            String id = i.get("id").getAsString();
            o.addProperty("starCount", i.get("starCount").getAsInt() + likeCount(r.store, "1", id));
            o.addProperty("replyCount", Store.where(r.store.comments, "itemId", id).size());
            out.add(o);
        }
        return out;
    }

    private static JsonObject commentList(Req r, String itemId) {
        List<JsonObject> top = new ArrayList<JsonObject>();
        for (JsonObject c : Store.where(r.store.comments, "itemId", itemId)) {
            if (!c.has("replyToId") || c.get("replyToId").isJsonNull()) {
                top.add(c);
            }
        }
        JsonObject o = Server.reply("200", "OK");
        o.addProperty("infoStreamItemId", itemId);
        o.add("replyList", nodes(r, Server.page(top, r.intParam("page", 1), r.intParam("pageSize", 10))));
        return o;
    }

    /** CommentReply nodes {reply, replyList} down the reply tree. */
    private static JsonArray nodes(Req r, List<JsonObject> comments) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject reply = c.deepCopy();
            String id = c.get("id").getAsString();
            List<JsonObject> kids = children(r, id);
            reply.addProperty("starCount", likeCount(r.store, "2", id));
            reply.addProperty("replyCount", kids.size());
            JsonObject node = new JsonObject();
            node.add("reply", reply);
            node.add("replyList", nodes(r, kids));
            out.add(node);
        }
        return out;
    }
}
