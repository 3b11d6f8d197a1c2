package com.lantalio.qinghu.toolslibary.http;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.activity.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The HTTP client through a caller: MainActivity's update check against a loopback server of the test. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private HttpServer server;
    /**
     * The server's handler runs on the server's own thread while the test thread reads this list,
     * so the list must be safe for concurrent use. For the same reason, status and body are
     * volatile.
     */
    private final List<String> paths = new CopyOnWriteArrayList<String>();
    private volatile int status;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                paths.add(path);
                // Only the update-check path gets the body set by the test. Every other path gets
                // an empty 404.
                byte[] bytes = (path.equals("/services/user/appVersion") ? body : "").getBytes("UTF-8");
                // A length of -1 means no response body. A length of 0 would mean a chunked body
                // of any length.
                exchange.sendResponseHeaders(path.equals("/services/user/appVersion") ? status : 404,
                        bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // Points the app's server base at this loopback port. The path assertion in the first test
        // depends on this.
        System.setProperty("qinghu.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that a later test does not reach the stopped server.
        System.clearProperty("qinghu.server");
    }

    private void checkUpdate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops requests made while the activity was set up, so the path check counts what
        // checkUpdate asked for.
        paths.clear();
        // Without the reset, the second round of the loop would accept the first round's error
        // toast at once.
        ShadowToast.reset();
        activity.checkUpdate(activity);
    }

    @Test
    public void jsonBodyReachesTheSuccessHookAsTheDto() {
        status = 200;
        body = "{\"status\":\"200\",\"versionCount\":1,\"versions\":[{\"channel\":\"main\",\"version\":99,"
                + "\"canSkip\":true,\"summary\":\"new\"}]}";
        checkUpdate();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView title = dialog == null ? null : (TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                return title != null && "发现新版本，是否更新？".equals(title.getText().toString());
            }
        });
        // the code's https://gate.app.example URL went to this loopback server (qinghu.server)
        assertTrue(paths.contains("/services/user/appVersion"));
    }

    @Test
    public void httpErrorAndMalformedBodyReachTheErrorHook() {
        // An HTTP 500, and a 200 whose body is not JSON, must both end in the same error toast.
        String[][] answers = {{"500", "{}"}, {"200", "not json"}};
        for (String[] answer : answers) {
            status = Integer.parseInt(answer[0]);
            body = answer[1];
            checkUpdate();
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "检测更新失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        }
    }
}
