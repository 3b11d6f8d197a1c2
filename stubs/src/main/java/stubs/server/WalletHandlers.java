/*
 * Stand-in for the app's backend: tasks, gold, sign-in, Alipay binding and withdrawals, the
 * "mine" menu, sharing, messages, orders, lost-order claims and fans, the H5 game.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;
import stubs.server.Store.User;

/** The task, gold, wallet, menu, message, order and fans paths, and the H5 game. */
class WalletHandlers {

    static final String Q = "/services/qhuser/api/", U = "/services/user/api/";

    static void register(Server s) {
        // pop-up tasks, task list
        s.route(U + "user-popup-tasks", true, tasks("Tmall", "200"));
        s.route(Q + "user-tasks", true, tasks("List1", "200"));
        // gold info
        s.route(Q + "user-gold-info", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("drawThreashold", r.store.config.get("drawThreshold").getAsInt());
                o.addProperty("todayGold", r.store.todayGold(r.user));
                o.addProperty("currentGold", r.user.gold);
                o.addProperty("totalGold", r.user.gold);
                o.addProperty("rate", 0.0001);
                o.addProperty("canDraw", AccountHandlers.goldMoney(r.user.gold));
                // the total earned: what can be drawn now and what was drawn before
                o.addProperty("totalDraw", AccountHandlers.goldMoney(r.user.gold).add(r.user.goldTotalDraw));
                o.add("goldDetailRecords", new JsonArray());
                r.json(o);
            }
        });
        // sign-in page modules
        s.route("/services/qhcoupon/api/qdzq", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = r.store.banners.getAsJsonObject("qdzq").deepCopy();
                o.addProperty("status", "0");
                r.json(o);
            }
        });
        // daily sign-in: once a day, the streak grows on consecutive days, gold by signPoints
        s.route(U + "userSign", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = r.userOrParam();
                if (u == null) {
                    r.json(Server.reply("404", "用户不存在"));
                    return;
                }
                JsonArray points = r.store.config.getAsJsonArray("signPoints");
                String today = Store.today();
                String msg = "今日已签到";
                if (!today.equals(u.lastSignDate)) {
                    String yesterday = Store.format("yyyy-MM-dd", new java.util.Date(System.currentTimeMillis() - 86400000L));
                    u.continueDay = yesterday.equals(u.lastSignDate) ? u.continueDay + 1 : 1;
                    u.lastSignDate = today;
                    r.store.addGold(u, points.get(Math.min(u.continueDay, points.size()) - 1).getAsInt());
                    msg = "签到成功";
                }
                JsonObject o = Server.reply("0", msg);
                JsonObject gold = new JsonObject();
                gold.addProperty("userId", u.userId);
                gold.addProperty("leftAmount", u.gold);
                gold.addProperty("todayAmount", r.store.todayGold(u));
                o.add("goldInfoDTO", gold);
                JsonObject sign = new JsonObject();
                sign.addProperty("continueDay", u.continueDay);
                o.add("userSignResult", sign);
                o.add("signPoint", points);
                r.json(o);
            }
        });
        // one more run of a task: gold and counter, up to the daily limit
        s.route(U + "executeTask", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject t = Store.find(r.store.tasks, "taskCode", r.param("taskCode", "-"));
                if (t == null) {
                    r.json(Server.reply("404", "任务不存在"));
                    return;
                }
                String key = Store.today() + "|" + t.get("taskCode").getAsString();
                int done = r.user.taskDone.containsKey(key) ? r.user.taskDone.get(key) : 0;
                int limit = t.get("taskLimitTimes").getAsInt();
                if (done >= limit) {
                    r.json(Server.reply("500", "今日任务次数已用完"));
                    return;
                }
                r.user.taskDone.put(key, done + 1);
                r.store.addGold(r.user, t.get("taskFixPoint").getAsInt());
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("taskCode", t.get("taskCode").getAsString());
                o.addProperty("taskName", t.get("taskName").getAsString());
                o.addProperty("taskFinishTimes", done + 1);
                o.addProperty("taskTotalTimes", limit);
                o.addProperty("taskGoldCount", t.get("taskFixPoint").getAsInt());
                o.addProperty("totayGold", r.store.todayGold(r.user));
                r.json(o);
            }
        });
        // the bound Alipay account
        s.route(Q + "bind-pay-get", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("alipayAccount", r.user.alipayAccount);
                o.addProperty("realName", r.user.realName);
                o.addProperty("canDraw", r.user.balance);
                r.json(o);
            }
        });
        // SMS code for binding Alipay, sent to the user's own phone
        s.route("/services/qhauth/api/account/sms/bindAlipayCode", true, new Handler() {
            public void handle(Req r) throws IOException {
                if (!r.user.phone.equals(r.param("phone", ""))) {
                    r.json(Server.reply("400", "手机号与当前账号不符"));
                    return;
                }
                r.store.issueCode("alipay", r.user.phone);
                r.json(Server.reply("200", "验证码已发送"));
            }
        });
        // binds Alipay with the code sent for the binding
        s.route(Q + "bind-pay-save", true, new Handler() {
            public void handle(Req r) throws IOException {
                String account = r.param("alipayAccount", "").trim();
                String name = r.param("realName", "").trim();
                if (account.length() == 0 || name.length() < 2) {
                    r.json(Server.reply("400", "请填写支付宝账号和真实姓名"));
                } else if (!r.store.useCode("alipay", r.user.phone, r.param("validCode"))) {
                    r.json(Server.reply("400", "验证码错误"));
                } else {
                    r.user.alipayAccount = account;
                    r.user.realName = name;
                    r.json(Server.reply("200", "绑定成功"));
                }
            }
        });
        // withdrawal (type 0: rebate balance, 1: gold) to the bound Alipay account
        s.route(Q + "refound-request", true, new Handler() {
            public void handle(Req r) throws IOException {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(r.param("amount", "0"));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                boolean gold = r.intParam("type", 0) == 1;
                BigDecimal available = gold ? AccountHandlers.goldMoney(r.user.gold) : r.user.balance;
                if (r.user.alipayAccount == null) {
                    r.json(Server.reply("400", "请先绑定支付宝"));
                } else if (amount.signum() <= 0) {
                    r.json(Server.reply("400", "提现金额不正确"));
                } else if (amount.compareTo(available) > 0) {
                    r.json(Server.reply("400", "余额不足"));
                } else {
                    if (gold) {
                        r.user.gold -= amount.multiply(BigDecimal.valueOf(10000)).longValue();
                        r.user.goldTotalDraw = r.user.goldTotalDraw.add(amount);
                    } else {
                        r.user.balance = r.user.balance.subtract(amount);
                        r.user.totalDraw = r.user.totalDraw.add(amount);
                    }
                    r.store.message(r.user.userId, "提现通知", "提现 " + amount + " 元到支付宝 " + r.user.alipayAccount + " 的申请已提交");
                    r.json(Server.reply("200", "提现申请已提交"));
                }
            }
        });
        // "mine" menu; items with "counter":"messages" show the unread count (none: no newMsgNum)
        s.route(Q + "icon-list1", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonArray data = r.store.menus.getAsJsonArray("data").deepCopy();
                for (JsonElement block : data) {
                    for (JsonElement item : block.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject m = item.getAsJsonObject();
                        if (m.has("counter") && r.user != null && unread(r) > 0) {
                            m.addProperty("newMsgNum", unread(r));
                        }
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("data", data);
                r.json(o);
            }
        });
        // share info: user id, invite code, poster backgrounds and share text
        s.route(Q + "user-share-info", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("userId", r.user.userId);
                o.addProperty("inviteCode", r.user.expandCode);
                o.add("shareBackgrounds", r.store.banners.get("shareBackgrounds"));
                o.addProperty("shareTextTemplate", r.store.config.get("shareTextTemplate").getAsString().replace("{code}", r.user.expandCode));
                r.json(o);
            }
        });
        // messages, newest first; the ones returned become read
        s.route(Q + "get-user-messages", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("unreadCount", unread(r));
                List<JsonObject> all = mine(r, r.store.messages);
                Collections.sort(all, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString());
                    }
                });
                List<JsonObject> page = Server.page(all, r.intParam("page", 1), r.intParam("pageSize", 20));
                for (JsonObject m : page) {
                    m.addProperty("read", true);
                }
                o.add("messages", Store.array(page));
                r.json(o);
            }
        });
        // orders by platform
        s.route(Q + "user-order-list", true, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> all = mine(r, r.store.orders);
                List<JsonObject> out = new ArrayList<JsonObject>();
                int checked = 0;
                for (JsonObject order : all) {
                    if (CouponHandlers.platformMatches(order.get("platform").getAsString(), r.param("type", ""))) {
                        out.add(order);
                    }
                    if ("5".equals(order.get("orderStatus").getAsString())) {
                        checked++;
                    }
                }
                JsonObject o = Server.reply("200", "OK");
                o.add("orders", Store.array(Server.page(out, r.intParam("pageNum", 1), r.intParam("pageSize", 10))));
                o.addProperty("totalOrderCount", all.size());
                o.addProperty("haveCheckCount", checked);
                r.json(o);
            }
        });
        // fans: direct invitees and theirs, sorted by orderBy (month|regist|day), page from 0
        s.route(Q + "commander-fans", true, new Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> fans = new ArrayList<JsonObject>();
                int direct = 0, valid = 0;
                for (User f : r.store.users) {
                    User parent = f.introductBy == null ? null : r.store.userById(String.valueOf(f.introductBy));
                    boolean isDirect = parent == r.user;
                    if (parent != null && (isDirect || parent.introductBy != null && parent.introductBy == r.user.userId)) {
                        fans.add(member(r.store, f, isDirect));
                        direct += isDirect ? 1 : 0;
                        valid += Store.where(r.store.orders, "userId", String.valueOf(f.userId)).isEmpty() ? 0 : 1;
                    }
                }
                final String by = r.param("orderBy", "month");
                Collections.sort(fans, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        if (by.equals("regist")) {
                            return b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString());
                        }
                        String field = by.equals("day") ? "todayInvite" : "thisMonthInvite";
                        return b.get(field).getAsInt() - a.get(field).getAsInt();
                    }
                });
                JsonObject o = Server.reply("200", "OK");
                o.add("fansInfos", Store.array(Server.page(fans, r.intParam("page", 0) + 1, r.intParam("pageSize", 10))));
                o.addProperty("totalAllFans", fans.size());
                o.addProperty("totalFans", direct);
                o.addProperty("validFans", valid);
                r.json(o);
            }
        });
        // The H5 apple-tree game (http://cb.partner.example:887/tree): its page, and its API that the
        // page calls through the app's webMethodCall: GET a tree's growth, POST adds 5 (one ad)
        final Map<String, Integer> trees = new HashMap<String, Integer>();
        s.route("/tree", false, new Handler() {
            public void handle(Req r) throws IOException {
                r.status(200, "text/html; charset=utf-8", "<html><body><h3>苹果树</h3><p id='g'></p>"
                        + "<button id='t'>开始任务</button> <button id='c'>关闭</button><script>"
                        + "var uid=new URLSearchParams(location.search).get('userId')||'guest';"
                        + "function api(type){WebViewJavascriptBridge.callHandler('webMethodCall',JSON.stringify({"
                        + "methodUrl:location.origin+'/tree/api',methodType:type,methodParam:JSON.stringify({userId:uid})}),"
                        + "function(r){document.getElementById('g').innerText='成长值 '+JSON.parse(r).growth;});}"
                        + "document.addEventListener('WebViewJavascriptBridgeReady',function(){api('get');});"
                        + "document.getElementById('t').onclick=function(){WebViewJavascriptBridge.callHandler("
                        + "'taskJsHandler','',function(r){if(r=='ok')api('post');});};"
                        + "document.getElementById('c').onclick=function(){"
                        + "WebViewJavascriptBridge.callHandler('webCloseRequest','');};</script></body></html>");
            }
        });
        s.route("/tree/api", false, new Handler() {
            public void handle(Req r) throws IOException {
                String user = r.param("userId", "guest");
                int growth = (trees.containsKey(user) ? trees.get(user) : 0) + ("POST".equals(r.method) ? 5 : 0);
                trees.put(user, growth);
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("userId", user);
                o.addProperty("growth", growth);
                r.json(o);
            }
        });
        // claims a lost order by its number; an empty answer means accepted
        s.route(U + "submit-user-find-order", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = r.userOrParam();
                String no = r.param("orderId", "");
                JsonObject order = Store.find(r.store.orders, "orderNo", no);
                if (u == null) {
                    r.text("请先登录");
                } else if (!no.matches("\\d{16,20}")) {
                    r.text("订单号格式不正确");
                } else if (order == null) {
                    r.text("没有找到该订单，请下单24小时后再试");
                } else if (order.get("userId").getAsLong() != 0) {
                    r.text(order.get("userId").getAsLong() == u.userId ? "该订单已在您的订单列表中" : "该订单已被其他用户认领");
                } else {
                    order.addProperty("userId", u.userId);
                    order.addProperty("updateDate", Store.now());
                    r.store.message(u.userId, "订单通知", "订单 " + no + " 已找回");
                    r.text("");
                }
            }
        });
    }

    private static Handler tasks(final String group, final String status) {
        return new Handler() {
            public void handle(Req r) throws IOException {
                JsonArray list = new JsonArray();
                for (JsonObject t : Store.where(r.store.tasks, "group", group)) {
                    JsonObject o = t.deepCopy();
                    Integer done = r.user.taskDone.get(Store.today() + "|" + t.get("taskCode").getAsString());
                    o.addProperty("taskFinishTimes", done == null ? 0 : done);
                    list.add(o);
                }
                Map<String, JsonArray> tasks = new HashMap<String, JsonArray>();
                tasks.put(group, list);
                JsonObject o = Server.reply(status, "OK");
                o.add("tasks", Server.GSON.toJsonTree(tasks));
                r.json(o);
            }
        };
    }

    private static List<JsonObject> mine(Req r, List<JsonObject> all) {
        return Store.where(all, "userId", String.valueOf(r.user.userId));
    }

    private static int unread(Req r) {
        return Store.where(mine(r, r.store.messages), "read", "false").size();
    }

    /** MemberInfo of a fan. */
    private static JsonObject member(Store store, User f, boolean direct) {
        String today = Store.today(), month = today.substring(0, 7);
        int todayInvite = 0, monthInvite = 0;
        for (User g : store.users) {
            if (g.introductBy != null && g.introductBy == f.userId && g.createDate != null) {
                todayInvite += g.createDate.startsWith(today) ? 1 : 0;
                monthInvite += g.createDate.startsWith(month) ? 1 : 0;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", f.userId);
        m.addProperty("login", f.phone.substring(0, 3) + "****" + f.phone.substring(f.phone.length() - 4));
        m.addProperty("userNickName", f.nickName);
        m.addProperty("userPic", f.pct);
        m.addProperty("directFans", direct);
        m.addProperty("createDate", f.createDate);
        m.addProperty("commandScore", f.commandScore);
        m.addProperty("commanderTarget", 100 * f.level);
        m.addProperty("todayInvite", todayInvite);
        m.addProperty("todayRefound", f.refoundToday);
        m.addProperty("thisMonthInvite", monthInvite);
        m.addProperty("thisMonthRefound", f.refoundMonth);
        return m;
    }
}
