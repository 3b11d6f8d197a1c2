/*
 * Stand-in for the embedded video SDK's ad server: the ad config with its slot groups, the
 * ads each slot serves, and the tracking URLs those ads carry, from
 * stubs/server-data/sdk_ads.json.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Server.Handler;
import stubs.server.Server.Req;

/** The ad request and ad config, and the /adtrack/ tracking URLs. */
public class SdkAdHandlers {

    /** The tracking URLs hit so far (path and query), oldest first. */
    public static final List<String> TRACKED = new ArrayList<String>();

    static void register(Server s) {
        // ad config: the slot groups, the per-alliance use caps and the retry limits
        s.route("/config/video_ad", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject o = Server.reply("0", "OK");
                o.addProperty("retCode", "0");
                o.add("data", data(r).get("config"));
                r.json(o);
            }
        });
        // ad request for slot pid: the slot's ad with its settings as a JSON string, or no ad
        s.route("/ad/show", false, new Handler() {
            public void handle(Req r) throws IOException {
                JsonObject data = data(r);
                JsonElement name = data.getAsJsonObject("slots").get(r.param("pid", ""));
                JsonObject o = new JsonObject();
                if (name != null) {
                    o = data.getAsJsonObject("ads").getAsJsonObject(name.getAsString()).deepCopy();
                    o.addProperty("configId", r.param("pid", ""));
                    o.addProperty("settingsJson", o.remove("settings").toString());
                }
                o.addProperty("retCode", "0");
                r.json(o);
            }
        });
        s.route("/adtrack/", false, new Handler() {
            public void handle(Req r) throws IOException {
                synchronized (TRACKED) {
                    TRACKED.add(r.ex.getRequestURI().toString());
                }
                r.json(Server.reply("200", "OK"));
            }
        });
    }

    static JsonObject data(Req r) throws IOException {
        File file = new File(r.store.dir, "sdk_ads.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
