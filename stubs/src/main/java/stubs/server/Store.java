/*
 * Stand-in for the app's backend: the server's state (users, SMS codes, tokens, goods, orders,
 * content ...), seeded from the JSON files in stubs/server-data and changed by the requests.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** In-memory state. All access runs under the store's lock (see Server). */
public class Store {

    /** A user account; the fields are those of users.json. */
    public static class User {
        long userId;
        String phone;
        String nickName;
        String pct;
        String expandCode;
        String wechat;
        Long introductBy;
        String createDate;
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal totalDraw = BigDecimal.ZERO;
        BigDecimal refoundToday = BigDecimal.ZERO;
        BigDecimal refoundMonth = BigDecimal.ZERO;
        BigDecimal refoundLastMonth = BigDecimal.ZERO;
        long gold;
        long todayGold;
        String todayGoldDate;
        BigDecimal goldTotalDraw = BigDecimal.ZERO;
        String alipayAccount;
        String realName;
        Long taobaoRelationId;
        Long taobaoSpecialId;
        int continueDay;
        String lastSignDate;
        boolean firstOrderUsed;
        int level = 1;
        int commandScore;
        Map<String, Integer> taskDone = new HashMap<String, Integer>();
    }

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ssXXX";

    final File dir;
    final List<User> users = new ArrayList<User>();
    final List<JsonObject> goods;
    final List<JsonObject> orders;
    final List<JsonObject> messages;
    final List<JsonObject> feed;
    final List<JsonObject> authors;
    final List<JsonObject> comments;
    final List<JsonObject> tasks;
    final List<JsonObject> versions;
    final JsonObject config;
    final JsonObject banners;
    final JsonObject menus;
    final JsonObject channels;
    final List<JsonObject> collections = new ArrayList<JsonObject>();
    final List<JsonObject> follows = new ArrayList<JsonObject>();
    /** "type|id|userId" of each like. */
    final Set<String> likes = new HashSet<String>();
    /** Issued Taobao share codes and the link each stands for. */
    final Map<String, String> tkl = new HashMap<String, String>();
    final Map<String, Integer> searchedWords = new HashMap<String, Integer>();
    /** Uploaded images by name, served under /img/u/. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private long tokenSeconds = 7200;
    private long nextId = 900000;

    Store(File dir) {
        this.dir = dir;
        random.nextBytes(secret);
        for (JsonElement e : load("users.json").getAsJsonArray()) {
            users.add(Server.GSON.fromJson(e, User.class));
        }
        goods = list("goods.json");
        orders = list("orders.json");
        messages = list("messages.json");
        feed = list("feed.json");
        authors = list("authors.json");
        comments = list("comments.json");
        tasks = list("tasks.json");
        versions = list("versions.json");
        config = load("config.json").getAsJsonObject();
        banners = load("banners.json").getAsJsonObject();
        menus = load("menus.json").getAsJsonObject();
        channels = load("channels.json").getAsJsonObject();
    }

    private JsonElement load(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("server data missing: " + new File(dir, name).getAbsolutePath(), e);
        }
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : load(name).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    long newId() {
        return ++nextId;
    }

    /** Dates are written in the seed data's zone (+08:00), so their text sorts by time. */
    static String now() {
        return format(ISO, new Date());
    }

    static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    static String format(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        return f.format(date);
    }

    // ---- users -------------------------------------------------------------------------------

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userById(String id) {
        for (User u : users) {
            if (String.valueOf(u.userId).equals(id)) {
                return u;
            }
        }
        return null;
    }

    User userByExpandCode(String code) {
        for (User u : users) {
            if (u.expandCode != null && u.expandCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    User createUser(String phone, User inviter) {
        User u = new User();
        u.userId = newId();
        u.phone = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.pct = "{base}/img/avatar-" + u.userId + ".png";
        u.expandCode = Long.toString(u.userId * 7 + 1000, 36).toUpperCase();
        u.introductBy = inviter == null ? null : inviter.userId;
        u.createDate = now();
        users.add(u);
        if (inviter != null) {
            inviter.commandScore += 10;
            message(inviter.userId, "粉丝通知", "新粉丝 " + u.nickName + " 加入了您的团队");
        }
        return u;
    }

    /** Gold earned today, reset on a new day. */
    void addGold(User u, long amount) {
        if (!today().equals(u.todayGoldDate)) {
            u.todayGoldDate = today();
            u.todayGold = 0;
        }
        u.gold += amount;
        u.todayGold += amount;
    }

    long todayGold(User u) {
        return today().equals(u.todayGoldDate) ? u.todayGold : 0;
    }

    void message(long userId, String type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("userId", userId);
        m.addProperty("type", type);
        m.addProperty("message", text);
        m.addProperty("createDate", now());
        m.addProperty("read", false);
        messages.add(0, m);
    }

    // ---- SMS codes ---------------------------------------------------------------------------

    /** Issues a 4-digit code for phone and purpose, prints it and keeps it until used. */
    String issueCode(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + "|" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** True once for the code last issued for phone and purpose. */
    boolean useCode(String purpose, String phone, String code) {
        String key = purpose + "|" + phone;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    String lastCode(String phone) {
        synchronized (this) {
            return lastCodes.get(phone);
        }
    }

    /** Sets today's flash-sale round times ("HH:mm:ss", ascending) and returns the previous ones; tests place rounds around now. */
    public String[] setMiaoshaTimes(String... times) {
        synchronized (this) {
            JsonArray old = config.getAsJsonArray("miaoshaTimes");
            String[] previous = new String[old.size()];
            for (int i = 0; i < previous.length; i++) {
                previous[i] = old.get(i).getAsString();
            }
            JsonArray now = new JsonArray();
            for (String t : times) {
                now.add(t);
            }
            config.add("miaoshaTimes", now);
            return previous;
        }
    }

    // ---- tokens ------------------------------------------------------------------------------

    /** Access token lifetime; tests shorten it to see expiry. */
    public void setTokenSeconds(long seconds) {
        synchronized (this) {
            tokenSeconds = seconds;
        }
    }

    /** A JWT (HS256) whose payload names the phone as sub/subject and the expiry (epoch seconds) as exp/expiration. */
    String accessToken(User u) {
        long exp = System.currentTimeMillis() / 1000 + tokenSeconds;
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject p = new JsonObject();
        p.addProperty("sub", u.phone);
        p.addProperty("subject", u.phone);
        p.addProperty("userId", u.userId);
        p.addProperty("exp", exp);
        p.addProperty("expiration", exp);
        p.addProperty("jti", Long.toHexString(random.nextLong()));
        String payload = b64(p.toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + sign(header + "." + payload);
    }

    String refreshToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        refreshTokens.put(t, u.phone);
        return t;
    }

    User userOfRefreshToken(String token) {
        String phone = token == null ? null : refreshTokens.get(token);
        return phone == null ? null : userByPhone(phone);
    }

    /** The user of a well-signed, unexpired access token, else null. */
    User userOfToken(String token) {
        synchronized (this) {
            String[] parts = token.split("\\.");
            if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
                return null;
            }
            JsonObject p = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (p.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
                return null;
            }
            return userByPhone(p.get("sub").getAsString());
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- lookups -----------------------------------------------------------------------------

    static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> list, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
