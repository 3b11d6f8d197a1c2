/*
 * Stand-in for the app's backend: account, login, token, profile and app-version paths, and the
 * server's own images, APK downloads and landing pages.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;
import stubs.server.Store.User;

/** Account, login and version paths, the legacy SMS codes, /auth/*, /img/, /apk/, /go/. */
class AccountHandlers {

    static void register(Server s) {
        // login SMS code
        s.route("/services/qhauth/api/account/sms/loginCode", false, new Handler() {
            public void handle(Req r) throws IOException {
                String phone = r.param("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    r.json(Server.reply("400", "手机号格式不正确"));
                    return;
                }
                r.store.issueCode("login", phone);
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("extraData", r.store.userByPhone(phone) == null ? "新用户注册，请填写邀请码" : null);
                r.json(o);
            }
        });
        // login with the SMS code as password; a new phone becomes a user
        s.route("/auth/login", false, new Handler() {
            public void handle(Req r) throws IOException {
                String phone = r.param("username", "");
                if (!r.store.useCode("login", phone, r.param("password"))) {
                    r.status(400, "application/json", Server.GSON.toJson(Server.reply("400", "验证码无效")));
                    return;
                }
                User u = r.store.userByPhone(phone);
                if (u == null) {
                    u = r.store.createUser(phone, r.store.userByExpandCode(r.param("invite_code", "-")));
                }
                JsonObject o = new JsonObject();
                o.addProperty("access_token", r.store.accessToken(u));
                o.addProperty("refresh_token", r.store.refreshToken(u));
                o.addProperty("token_type", "bearer");
                r.json(o);
            }
        });
        // new access token for the refresh-token cookie
        s.route("/auth/authenticate", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = r.store.userOfRefreshToken(r.cookies.get("refresh_token"));
                if (u == null) {
                    r.status(401, "application/json", Server.GSON.toJson(Server.reply("401", "refresh token invalid")));
                    return;
                }
                r.header("Set-Cookie", "access_token=" + r.store.accessToken(u) + "; Path=/; HttpOnly");
                r.json(Server.reply("200", "OK"));
            }
        });
        // full profile of the token's user (the username sent names the same user); status "0"
        s.route("/services/qhuser/api/full-user-info", true, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(profile(r.store, r.user, "0"));
            }
        });
        // inviter by invite code
        s.route("/services/qhuser/api/find-user-by-expandcode", false, new Handler() {
            public void handle(Req r) throws IOException {
                User u = r.store.userByExpandCode(r.param("expandCode", "-"));
                JsonObject o = Server.reply(u == null ? "404" : "200", u == null ? "邀请码不存在" : "OK");
                if (u != null) {
                    o.add("userInfo", profile(r.store, u, "200").get("userInfo"));
                }
                r.json(o);
            }
        });
        // base user info: the profile with status "200"
        s.route("/services/qhuser/api/base-user-info", true, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(profile(r.store, r.user, "200"));
            }
        });
        // nickname change
        s.route("/services/qhuser/api/update-user-nickname", true, new Handler() {
            public void handle(Req r) throws IOException {
                String name = r.param("nickname", "").trim();
                if (name.length() == 0) {
                    r.json(Server.reply("400", "昵称不能为空"));
                    return;
                }
                r.user.nickName = name;
                r.json(profile(r.store, r.user, "200"));
            }
        });
        // avatar upload (multipart part "file"); extraData = the new image URL
        s.route("/services/qhuser/api/update-user-pic", true, new Handler() {
            public void handle(Req r) throws IOException {
                byte[] file = r.files.get("file");
                if (file == null || file.length == 0) {
                    r.json(Server.reply("400", "没有图片"));
                    return;
                }
                String name = r.user.userId + "-" + r.store.newId() + ".png";
                r.store.uploads.put(name, file);
                r.user.pct = "{base}/img/u/" + name;
                JsonObject o = profile(r.store, r.user, "200");
                o.addProperty("extraData", r.user.pct);
                r.json(o);
            }
        });
        // WeChat binding
        s.route("/services/qhuser/api/wxBind", true, new Handler() {
            public void handle(Req r) throws IOException {
                String code = r.param("code", "");
                if (code.length() == 0) {
                    r.json(Server.reply("400", "微信授权失败"));
                    return;
                }
                r.user.wechat = "wx_" + code;
                r.user.commandScore += 5;
                r.json(profile(r.store, r.user, "200"));
            }
        });
        // account info: the profile's account and user parts
        s.route("/services/user/api/user-account-info", true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = profile(r.store, r.user, "200");
                JsonObject out = Server.reply("200", "OK");
                out.add("userAccountInfoDTO", o.get("userAccountInfoDTO"));
                out.add("userInfo", o.get("userInfo"));
                r.json(out);
            }
        });
        // the Taobao authorization page; opening it gives the user a relation/special id
        s.route(new String[]{"/services/user/api/taobao-auth-link", "/services/qhuser/api/taobao-auth-link"}, true, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("200", "OK");
                o.addProperty("extraData", "{base}/go/taobao-auth?userId=" + r.user.userId + "&type=" + r.param("type", "false"));
                r.json(o);
            }
        });
        // newer versions for the channel
        s.route("/services/user/appVersion", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonArray list = newerVersions(r);
                JsonObject o = Server.reply(list.size() > 0 ? "200" : "0", list.size() > 0 ? "OK" : "已是最新版本");
                o.addProperty("versionCount", list.size());
                o.add("versions", list);
                r.json(o);
            }
        });
        // "200" when a newer version exists
        s.route("/services/user/appVersionExists", false, new Handler() {
            public void handle(Req r) throws IOException {
                r.json(newerVersions(r).size() > 0 ? Server.reply("200", "有新版本") : Server.reply("0", "已是最新版本"));
            }
        });
        // legacy SMS code (JSON body {mobile}); status "0" with para.linkid naming the code sent
        s.route("/services/appXmt/codeGet", false, new Handler() {
            public void handle(Req r) throws IOException {
                String phone = r.param("mobile", "");
                if (!phone.matches("1\\d{10}")) {
                    r.json(Server.reply("400", "手机号格式不正确"));
                    return;
                }
                r.store.issueCode("xmt", phone);
                JsonObject o = Server.reply("0", "OK");
                JsonObject para = new JsonObject();
                para.addProperty("linkid", "xmt-" + r.store.newId());
                o.add("para", para);
                r.json(o);
            }
        });
        // legacy registration SMS code (JSON body {mobile}); status "200"
        s.route("/services/media/user/phoneCode", false, new Handler() {
            public void handle(Req r) throws IOException {
                String phone = r.param("mobile", "");
                if (!phone.matches("1\\d{10}")) {
                    r.json(Server.reply("400", "手机号格式不正确"));
                    return;
                }
                r.store.issueCode("reg", phone);
                r.json(Server.reply("200", "OK"));
            }
        });
        // the APK named by a version answer
        s.route("/apk/", false, new Handler() {
            public void handle(Req r) throws IOException {
                String v = r.path.replaceAll("\\D", "");
                if (v.length() == 0 || Store.find(r.store.versions, "version", v) == null) {
                    r.status(404, "text/plain", "no such apk");
                    return;
                }
                r.bytes(200, "application/vnd.android.package-archive", apk(Integer.parseInt(v)));
            }
        });
        s.route("/img/", false, new Handler() {
            public void handle(Req r) throws IOException {
                byte[] up = r.store.uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
                r.bytes(200, "image/png", up != null ? up : png(r.path.hashCode()));
            }
        });
        // landing pages for the links the server hands out (goods, Suning, Taobao authorization)
        s.route("/go/", false, new Handler() {
            public void handle(Req r) throws IOException {
                String text = "跳转页 " + r.path;
                if (r.path.equals("/go/taobao-auth")) {
                    User u = r.store.userById(r.param("userId", "-"));
                    if (u == null) {
                        r.status(404, "text/html; charset=utf-8", "<html><body>用户不存在</body></html>");
                        return;
                    }
                    if ("true".equals(r.param("type"))) {
                        u.taobaoRelationId = 2000000000L + u.userId;
                    } else {
                        u.taobaoSpecialId = 3000000000L + u.userId;
                    }
                    text = "淘宝授权成功";
                }
                r.status(200, "text/html; charset=utf-8", "<html><body><h3>" + text + "</h3><p>" + r.params + "</p></body></html>");
            }
        });
    }

    /** The UserProfileResponse JSON of a user. */
    static JsonObject profile(Store store, User u, String status) {
        JsonObject o = Server.reply(status, "OK");
        JsonObject info = new JsonObject();
        info.addProperty("id", u.userId);
        info.addProperty("userId", u.userId);
        info.addProperty("nickName", u.nickName);
        info.addProperty("pct", u.pct);
        info.addProperty("valid", true);
        info.addProperty("introductBy", u.introductBy);
        o.add("userInfo", info);
        JsonObject expand = new JsonObject();
        expand.addProperty("userId", u.userId);
        expand.addProperty("expandCode", u.expandCode);
        User inviter = u.introductBy == null ? null : store.userById(String.valueOf(u.introductBy));
        expand.addProperty("expandMeCode", inviter == null ? null : inviter.expandCode);
        expand.addProperty("expandUserCount", directFans(store, u));
        o.add("userExpandInfo", expand);
        JsonObject draw = new JsonObject();
        draw.addProperty("userId", u.userId);
        draw.addProperty("userName", u.phone);
        draw.addProperty("refoundAvailable", u.balance);
        draw.addProperty("refoundToday", u.refoundToday);
        draw.addProperty("refoundMonth", u.refoundMonth);
        draw.addProperty("refoundLastMonth", u.refoundLastMonth);
        draw.addProperty("refoundTotalDraw", u.totalDraw);
        draw.addProperty("goldAvailable", u.gold);
        draw.addProperty("goldToday", store.todayGold(u));
        draw.addProperty("goldCanDraw", goldMoney(u.gold));
        draw.addProperty("goldTotalDraw", u.goldTotalDraw);
        o.add("drawInfo", draw);
        JsonObject account = new JsonObject();
        account.addProperty("userId", u.userId);
        account.addProperty("phone", u.phone);
        account.addProperty("wechat", u.wechat);
        account.addProperty("alipayid", u.alipayAccount);
        account.addProperty("alipaySpecialId", u.taobaoSpecialId);
        account.addProperty("alipayRelationId", u.taobaoRelationId);
        o.add("userAccountInfoDTO", account);
        JsonObject level = new JsonObject();
        level.addProperty("level", u.level);
        o.add("userLevel", level);
        o.addProperty("fansCount", directFans(store, u));
        o.addProperty("taobaoRelationId", u.taobaoRelationId);
        o.addProperty("taobaoSpecialId", u.taobaoSpecialId);
        o.addProperty("wechatBinded", u.wechat != null);
        return o;
    }

    static int directFans(Store store, User u) {
        int n = 0;
        for (User f : store.users) {
            if (f.introductBy != null && f.introductBy == u.userId) {
                n++;
            }
        }
        return n;
    }

    /** Gold converts to money at 10000 gold per yuan. */
    static BigDecimal goldMoney(long gold) {
        return BigDecimal.valueOf(gold).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN);
    }

    private static JsonArray newerVersions(Req r) throws IOException {
        int appVer = r.intParam("appVer", 0);
        String chl = r.param("chl", "main");
        JsonArray out = new JsonArray();
        for (JsonObject v : r.store.versions) {
            if (v.get("channel").getAsString().equals(chl) && v.get("version").getAsInt() > appVer) {
                JsonObject o = v.deepCopy();
                byte[] apk = apk(v.get("version").getAsInt());
                o.addProperty("url", "{base}/apk/qinghu-" + v.get("version").getAsInt() + ".apk");
                o.addProperty("md5", md5(apk));
                o.addProperty("fileSize", apk.length);
                out.add(o);
            }
        }
        return out;
    }

    /** A small archive standing for the APK of a version, the same bytes each time. */
    static byte[] apk(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry e = new ZipEntry("AndroidManifest.txt");
        e.setTime(0);
        zip.putNextEntry(e);
        zip.write(("qinghu stand-in package, versionCode " + version + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG in a colour taken from seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, (seed | 0x404040) & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
