/*
 * Stand-in for the app's backend: the legacy points wallet (/services/appXmt/*, JSON bodies,
 * success = status "0"). Each user holds points (100 points = 1 yuan, 10000 at the start), a bank
 * card and a record of the points moved.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;
import stubs.server.Store.User;

final class LegacyHandlers {

    static final String X = "/services/appXmt/";

    /** One user's wallet. */
    static final class Wallet {
        int points = 10000;
        JsonObject card;
        final JsonArray records = new JsonArray();
    }

    private LegacyHandlers() {
    }

    static void register(Server s) {
        final Map<Long, Wallet> wallets = new HashMap<Long, Wallet>();
        // points and their money
        s.route(X + "userJfJe", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = user(r, "userid");
                if (u == null) {
                    r.json(Server.reply("1", "用户不存在"));
                    return;
                }
                Wallet w = wallet(wallets, u);
                JsonObject o = Server.reply("0", "OK");
                JsonObject para = new JsonObject();
                para.addProperty("userid", String.valueOf(u.userId));
                para.addProperty("jf", String.valueOf(w.points));
                para.addProperty("je", String.format("%d.%02d", w.points / 100, w.points % 100));
                o.add("para", para);
                r.json(o);
            }
        });
        // the user's bank card; "0" when there is one
        s.route(X + "bankCardGet", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = user(r, "userid");
                Wallet w = u == null ? null : wallet(wallets, u);
                JsonObject o = Server.reply(w != null && w.card != null ? "0" : "1", w != null && w.card != null ? "OK" : "未设置银行卡");
                o.add("para", w == null ? null : w.card);
                r.json(o);
            }
        });
        // withdrawal of whole yuan (lbid) to the card
        s.route(X + "bankTX", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = user(r, "userid");
                Wallet w = u == null ? null : wallet(wallets, u);
                int yuan = r.intParam("lbid", 0);
                if (w == null || w.card == null) {
                    r.json(Server.reply("1", "未设置银行卡"));
                } else if (yuan <= 0 || yuan * 100 > w.points) {
                    r.json(Server.reply("1", "提现金额不正确"));
                } else {
                    w.points -= yuan * 100;
                    record(w, "-" + yuan, "提现到银行卡 " + w.card.get("cardnum").getAsString());
                    r.json(Server.reply("0", "提现申请已提交"));
                }
            }
        });
        // card number check
        s.route(X + "bankCardCheck", false, new Handler() {
            public void handle(Req r) throws IOException {
                boolean ok = r.param("cardnum", "").matches("\\d{16,19}");
                r.json(ok ? Server.reply("0", "OK") : Server.reply("1", "银行卡号不正确"));
            }
        });
        // saves the card
        s.route(X + "bankCardAdd", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = user(r, "userid");
                if (u == null || !r.param("cardnum", "").matches("\\d{16,19}") || r.param("uname", "").isEmpty()) {
                    r.json(Server.reply("1", "银行卡信息不完整"));
                    return;
                }
                JsonObject card = new JsonObject();
                card.addProperty("userid", String.valueOf(u.userId));
                card.addProperty("cardnum", r.param("cardnum"));
                card.addProperty("uname", r.param("uname"));
                card.addProperty("mobile", r.param("mobile", ""));
                wallet(wallets, u).card = card;
                r.json(Server.reply("0", "银行卡保存成功"));
            }
        });
        // gives points (jf) to another user, named by user id or phone
        s.route(X + "yezz", false, new Handler() {
            public void handle(Req r) throws IOException {
                User from = user(r, "userid_give");
                String to = r.param("userid_get", "");
                User target = r.store.userById(to);
                for (User x : r.store.users) {
                    target = target == null && to.equals(x.phone) ? x : target;
                }
                int jf = r.intParam("jf", 0);
                Wallet w = from == null ? null : wallet(wallets, from);
                if (target == null || target == from) {
                    r.json(Server.reply("1", "接收人不存在"));
                } else if (w == null || jf <= 0 || jf > w.points) {
                    r.json(Server.reply("1", "积分不足"));
                } else {
                    w.points -= jf;
                    Wallet tw = wallet(wallets, target);
                    tw.points += jf;
                    record(w, "-" + jf, "转赠给 " + target.userId);
                    record(tw, "+" + jf, "收到 " + from.userId + " 的转赠");
                    r.json(Server.reply("0", "转赠成功"));
                }
            }
        });
        // the record of points moved, newest last
        s.route(X + "userLsjl", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = user(r, "userid");
                JsonObject o = Server.reply(u == null ? "1" : "0", u == null ? "用户不存在" : "OK");
                o.add("para", u == null ? new JsonArray() : wallet(wallets, u).records);
                r.json(o);
            }
        });
    }

    /** The token's user, else the one the body's field names. */
    private static User user(Req r, String field) {
        return r.user != null ? r.user : r.store.userById(r.param(field, "-"));
    }

    private static Wallet wallet(Map<Long, Wallet> wallets, User u) {
        Wallet w = wallets.get(u.userId);
        if (w == null) {
            w = new Wallet();
            wallets.put(u.userId, w);
        }
        return w;
    }

    private static void record(Wallet w, String je, String txt) {
        JsonObject o = new JsonObject();
        o.addProperty("je", je);
        o.addProperty("jl_time", Store.now());
        o.addProperty("keywords", je.startsWith("-") ? "支出" : "收入");
        o.addProperty("txt", txt);
        w.records.add(o);
    }
}
