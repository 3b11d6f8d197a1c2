/*
 * Serializes a request to JSON with Gson, encrypts it with CipherUtils, Base64-encodes the result
 * and posts it to the given URL through the inherited postJson.
 */
package ad.report;

import app.net.request.RequestSender;
import sdk.video.core.base.util.Base64Utils;
import sdk.video.core.base.util.CipherUtils;
import com.google.gson.Gson;

public class ReportSender extends RequestSender{
    public void send(String url, AdRequest request) {
        Gson jsonSerializer = new Gson();
        String json = jsonSerializer.toJson(request);
        String encrypt = CipherUtils.encrypt(json,16);
        // getBytes uses the platform default charset.
        String newJson = Base64Utils.encode(encrypt.getBytes());
        postJson(url,newJson,null);
    }
}
