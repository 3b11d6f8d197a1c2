/*
 * Stand-in for the app's backend: coupon and goods paths (tabs, banners, lists, flash sales,
 * search, share links, collections, new-user free order) and the search-suggest service.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;

/** The coupon and goods paths (the channel and platform lists data-driven) and the search-suggest service. */
class CouponHandlers {

    static final String LIST = "/services/coupon/api/", QLIST = "/services/qhcoupon/api/";

    static void register(Server s) {
        // coupon tabs
        s.route(LIST + "tabs/taobaoke", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("0", "OK");
                o.add("para", r.store.config.get("couponTabs"));
                r.json(o);
            }
        });
        // banner lists
        s.route(QLIST + "mainBanner", false, banners("mainBanner"));
        s.route(QLIST + "mainIco", false, banners("mainIco"));
        s.route("/services/qhuser/api/search-banner", false, banners("searchBanner"));
        // today's flash-sale rounds
        s.route(QLIST + "miaosha-rounds", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonArray rounds = new JsonArray();
                for (JsonElement t : r.store.config.getAsJsonArray("miaoshaTimes")) {
                    rounds.add(Store.today() + " " + t.getAsString());
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("rounds", rounds);
                r.json(o);
            }
        });
        // the goods of one round (by its time of day)
        s.route(LIST + "miaosha-goods", false, new Handler() {
            public void handle(Req r) throws IOException {
                String round = r.param("round", "");
                int slot = -1;
                JsonArray times = r.store.config.getAsJsonArray("miaoshaTimes");
                for (int i = 0; i < times.size(); i++) {
                    if (round.endsWith(times.get(i).getAsString())) {
                        slot = i;
                    }
                }
                JsonObject o = Server.reply(slot < 0 ? "404" : "200", slot < 0 ? "没有这个场次" : "OK");
                o.addProperty("round", round);
                o.add("goods", Store.array(Store.where(r.store.goods, "miaoshaSlot", String.valueOf(slot))));
                r.json(o);
            }
        });
        // goods of a tab, 10 a page; the app's own first tab "综合" and the server's first tab list all
        s.route(new String[]{QLIST + "list/taobaoke", LIST + "list/taobaoke"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                String tab = r.param("type", "");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject g : r.store.goods) {
                    if (tab.length() == 0 || tab.equals("综合") || tab.equals(firstTab(r)) || g.get("category").getAsString().equals(tab)) {
                        out.add(g);
                    }
                }
                r.json(para(Server.page(out, r.intParam("pageNum", 1), 10)));
            }
        });
        // keyword search over Taobao goods
        s.route(new String[]{QLIST + "searchSuggest/taobao", LIST + "searchSuggest/taobao"}, false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> found = search(r, "taobao", r.param("q", ""), "default", "desc");
                r.json(para(Server.page(found, r.intParam("pageNum", 1), 20)));
            }
        });
        // search API of a channel: POST JSON {keyword, sort, sortDir, pageNum, pageSize}
        s.route("/services/couponsearch/api/search/", false, new Handler() {
            public void handle(Req r) throws IOException {
                String platform = r.path.substring(r.path.lastIndexOf('/') + 1);
                List<JsonObject> found = search(r, platform, r.param("keyword", ""), r.param("sort", "default"), r.param("sortDir", "desc"));
                r.json(para(Server.page(found, r.intParam("pageNum", 1), r.intParam("pageSize", 20))));
            }
        });
        // share links of one goods item
        s.route(QLIST + "translate-link", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject g = Store.find(r.store.goods, "itemId", r.param("goodsId", "-"));
                if (g == null) {
                    r.json(Server.reply("404", "商品不存在"));
                    return;
                }
                String link = "http:" + g.get("couponShareUrl").getAsString() + "&uid=" + r.param("userId", "");
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("code", g.get("itemId").getAsString());
                o.addProperty("link", link);
                o.addProperty("schemaLink", g.get("type").getAsString().startsWith("T") ? "taobao://item?id=" + g.get("itemId").getAsString() : link);
                o.addProperty("shortLink", link);
                r.json(o);
            }
        });
        // Taobao share code for a link
        s.route(QLIST + "tkl", false, new Handler() {
            public void handle(Req r) throws IOException {
                String url = r.param("url", "");
                if (url.length() == 0) {
                    r.json(Server.reply("400", "缺少链接"));
                    return;
                }
                // 9 letters and digits between the signs: the app finds a share code by 8-12 of them
                String code = "￥" + Long.toString(r.store.newId() * 7919L * 1296L, 36).toUpperCase() + "￥";
                r.store.tkl.put(code, url);
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("extraData", code);
                r.json(o);
            }
        });
        // links into the shops, as plain text
        s.route(LIST + "trans/jd", false, link("jd"));
        s.route(new String[]{LIST + "trans/pdd", QLIST + "trans/pdd"}, false, link("pdd"));
        s.route(LIST + "vip-deep-link", false, link("vip"));
        s.route(LIST + "suning-deep-link", false, link("suning"));
        s.route(new String[]{LIST + "suning-goods-link", QLIST + "suning-goods-link"}, false, link("suning"));
        // save a collection (one per goods item and user)
        s.route("/services/qhuser/api/goods-collection-save", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject item = r.json() == null ? new JsonObject() : r.json().deepCopy();
                String itemId = r.param("itemId", "");
                for (JsonObject c : mine(r, r.store.collections)) {
                    if (c.get("itemId").getAsString().equals(itemId)) {
                        r.json(Server.reply("409", "已经收藏过了"));
                        return;
                    }
                }
                if (itemId.length() == 0) {
                    r.json(Server.reply("400", "缺少商品"));
                    return;
                }
                item.addProperty("id", r.store.newId());
                item.addProperty("userId", r.user.userId);
                item.addProperty("createDate", Store.now());
                item.addProperty("valid", true);
                r.store.collections.add(0, item);
                r.json(Server.reply("200", "收藏成功"));
            }
        });
        // collections by platform, pageNum from 0
        s.route("/services/qhuser/api/goods-collection-find", true, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject c : mine(r, r.store.collections)) {
                    if (platformMatches(c.has("platform") ? c.get("platform").getAsString() : "", r.param("type", ""))) {
                        out.add(c);
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("goods", Store.array(Server.page(out, r.intParam("pageNum", 0) + 1, r.intParam("pageSize", 10))));
                r.json(o);
            }
        });
        // delete a collection
        s.route("/services/qhuser/api/goods-collection-delete", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject c = Store.find(mine(r, r.store.collections), "id", r.param("id", "-"));
                if (c != null) {
                    r.store.collections.remove(c);
                }
                r.json(c == null ? Server.reply("404", "收藏不存在") : Server.reply("200", "已删除"));
            }
        });
        // search channels
        s.route(QLIST + "channels", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("0", "OK");
                o.add("channels", r.store.channels.get("channels"));
                r.json(o);
            }
        });
        // hot words: the most searched keywords first, then the seed words
        s.route(QLIST + "hotKeywords", false, new Handler() {
            public void handle(Req r) throws IOException {
                List<Map.Entry<String, Integer>> counted = new ArrayList<Map.Entry<String, Integer>>(r.store.searchedWords.entrySet());
                Collections.sort(counted, new Comparator<Map.Entry<String, Integer>>() {
                    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                        return b.getValue() - a.getValue();
                    }
                });
                JsonArray words = new JsonArray();
                for (Map.Entry<String, Integer> e : counted) {
                    words.add(e.getKey());
                }
                for (JsonElement w : r.store.channels.getAsJsonArray("hotWords")) {
                    if (!words.contains(w) && words.size() < 10) {
                        words.add(w);
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("hotWords", words);
                r.json(o);
            }
        });
        // one goods item by id
        s.route("/services/couponsvc/api/find-one-goods", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject g = Store.find(r.store.goods, "itemId", r.param("itemId", "-"));
                List<JsonObject> out = new ArrayList<JsonObject>();
                if (g != null) {
                    out.add(g);
                }
                JsonObject o = para(out);
                o.addProperty("status", g == null ? "404" : "200");
                r.json(o);
            }
        });
        // the goods item behind a Taobao share code issued above
        s.route("/services/couponsvc/api/find-by-tkl", false, new Handler() {
            public void handle(Req r) throws IOException {
                String tkl = r.param("tkl", "");
                String url = "";
                for (Map.Entry<String, String> e : r.store.tkl.entrySet()) {
                    if (tkl.contains(e.getKey())) {
                        url = e.getValue();
                    }
                }
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]itemId=(\\d+)").matcher(url);
                JsonObject g = m.find() ? Store.find(r.store.goods, "itemId", m.group(1)) : null;
                List<JsonObject> out = new ArrayList<JsonObject>();
                if (g != null) {
                    out.add(g);
                }
                JsonObject o = para(out);
                o.addProperty("status", out.isEmpty() ? "404" : "200");
                o.addProperty("msg", out.isEmpty() ? "没有找到商品" : "OK");
                r.json(o);
            }
        });
        // "200" while the user has not used the new-user free order
        s.route(new String[]{"/services/qhuser/api/check-first-order-chance", "/services/user/api/check-first-order-chance"}, true, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(r.user.firstOrderUsed ? Server.reply("500", "您已经使用过新人免单") : Server.reply("200", "尚未使用"));
            }
        });
        // uses the free order: records an order for the item
        s.route("/services/user/api/save-first-order-data", true, new Handler() {
            public void handle(Req r) throws IOException {
                if (r.user.firstOrderUsed) {
                    r.json(Server.reply("500", "您已经使用过新人免单"));
                    return;
                }
                r.user.firstOrderUsed = true;
                JsonObject order = new JsonObject();
                order.addProperty("id", r.store.newId());
                order.addProperty("userId", r.user.userId);
                order.addProperty("innerOrderNo", "XR" + r.store.newId());
                order.addProperty("platform", "TB");
                order.addProperty("orderStatus", "0");
                order.addProperty("itemId", r.param("goodsId"));
                order.addProperty("itemPict", r.param("mainImg"));
                order.addProperty("itemUrl", r.param("link"));
                order.addProperty("title", r.param("title"));
                order.addProperty("totalPrice", r.param("money", "0"));
                order.addProperty("commission", r.param("money", "0"));
                order.addProperty("makeTime", Store.now());
                order.addProperty("updateDate", Store.now());
                order.addProperty("channelOrder", false);
                r.store.orders.add(0, order);
                r.json(Server.reply("200", "OK"));
            }
        });
        // platform page config (a banner herf "qinghu://platform?infoUrl=qhcoupon/api/platform-home/JD")
        s.route(QLIST + "platform-home/", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject home = r.store.banners.getAsJsonObject("platformHome");
                String p = r.path.substring(r.path.lastIndexOf('/') + 1).toUpperCase();
                if (!home.has(p)) {
                    r.status(404, "text/plain", "no such platform");
                    return;
                }
                JsonObject o = home.getAsJsonObject(p).deepCopy();
                o.addProperty("status", "0");
                r.json(o);
            }
        });
        // goods of one platform tab
        s.route(QLIST + "list/platform", false, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> found = search(r, r.param("platform", ""), "", "default", "desc");
                r.json(para(Server.page(found, r.intParam("pageNum", 1), 10)));
            }
        });
        // suggest service: goods titles holding the word
        s.route("/sug", false, new Handler() {
            public void handle(Req r) throws IOException {
                String q = r.param("q", "");
                JsonArray result = new JsonArray();
                for (JsonObject g : r.store.goods) {
                    String t = g.get("title").getAsString();
                    if (q.length() > 0 && t.contains(q) && result.size() < 10) {
                        JsonArray row = new JsonArray();
                        row.add(t);
                        row.add(g.get("volume").getAsString());
                        result.add(row);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("result", result);
                r.json(o);
            }
        });
    }

    private static String firstTab(Req r) {
        return r.store.config.getAsJsonArray("couponTabs").get(0).getAsJsonObject().get("type").getAsString();
    }

    private static Handler banners(final String name) {
        return new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("0", "OK");
                o.add("para", r.store.banners.get(name));
                r.json(o);
            }
        };
    }

    /** A landing page link for goodsId on the given shop, as the plain-text answer. */
    private static Handler link(final String shop) {
        return new Handler() {
            public void handle(Req r) throws IOException {
                String id = r.param("goodsId", "");
                JsonObject g = Store.find(r.store.goods, "itemId", id);
                if (g == null && id.length() == 0) {
                    r.text("");
                    return;
                }
                r.text("{base}/go/" + shop + "?goodsId=" + java.net.URLEncoder.encode(id, "UTF-8")
                        + "&userId=" + r.param("userId", "") + "&supplierCode=" + r.param("supplierCode", ""));
            }
        };
    }

    static JsonObject para(List<JsonObject> list) {
        JsonObject o = Server.reply("0", "OK");
        o.add("para", Store.array(list));
        return o;
    }

    private static List<JsonObject> mine(Req r, List<JsonObject> all) {
        return Store.where(all, "userId", String.valueOf(r.user.userId));
    }

    /** filter: '' = all; taobao/tb/tmall = TB and TMALL; otherwise the platform name. */
    static boolean platformMatches(String platform, String filter) {
        String f = filter.toLowerCase();
        if (f.length() == 0 || f.equals("all")) {
            return true;
        }
        if (f.equals("taobao") || f.equals("tb") || f.equals("tmall")) {
            return platform.equals("TB") || platform.equals("TMALL");
        }
        return platform.equalsIgnoreCase(f);
    }

    /** Goods of a platform holding the keyword, sorted by a numeric field (or as seeded for "default"). */
    static List<JsonObject> search(Req r, String platform, String keyword, final String sort, String dir) {
        if (keyword.length() > 0) {
            Integer n = r.store.searchedWords.get(keyword);
            r.store.searchedWords.put(keyword, n == null ? 1 : n + 1);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : r.store.goods) {
            String text = g.get("title").getAsString() + " " + g.get("shopTitle").getAsString() + " " + g.get("category").getAsString();
            if (platformMatches(g.get("type").getAsString(), platform) && text.toLowerCase().contains(keyword.toLowerCase())) {
                out.add(g);
            }
        }
        if (!"default".equals(sort) && out.size() > 0 && out.get(0).has(sort)) {
            final int sign = "asc".equalsIgnoreCase(dir) ? 1 : -1;
            Collections.sort(out, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return sign * Double.compare(a.get(sort).getAsDouble(), b.get(sort).getAsDouble());
                }
            });
        }
        return out;
    }
}
