package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.SdkHandlers;

/** Event reports: signed over the time in seconds, the access key and the udid, and the envelope carries the same time. */
@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void aReportIsSignedAndAcceptedWithTheEnvelopeTimeInTheUrl() {
        AppTestSupport.server();
        AdReportBody body = new AdReportBody();
        body.setAdId("2001");
        // Taken before reporting, so the envelope time can be compared within 2 s.
        long now = System.currentTimeMillis() / 1000;
        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);

        final JsonObject[] accepted = new JsonObject[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reports are added from the server thread, so the list is read under its lock.
                synchronized (SdkHandlers.REPORTS) {
                    for (JsonObject report : SdkHandlers.REPORTS) {
                        if ("adclick".equals(report.get("eventName").getAsString())) accepted[0] = report;
                    }
                }
                return accepted[0] != null;
            }
        });
        // the stand-in accepts only a matching m (it answers 403 otherwise and records nothing)
        String ts = accepted[0].get("timestamp").getAsString();
        // The delta of 2 allows the report to be sent a second or two after now.
        assertEquals(now, Long.parseLong(ts), 2);
        String logged = null;
        for (String r : AppTestSupport.server().requests()) {
            if (r.startsWith("POST /log?")) logged = r;
        }
        // The "&" after ts keeps a shorter time from matching as a prefix. mth=2 must be the last
        // parameter.
        assertTrue(logged, logged.contains("ts=" + ts + "&") && logged.endsWith("&mth=2"));
    }
}
