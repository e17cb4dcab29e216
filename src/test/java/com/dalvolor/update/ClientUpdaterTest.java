/*
 * Runs ClientUpdater.checkUpdate against a local HTTP server whose reply each test sets, then
 * checks what reaches the callback: a well-formed answer becomes a ClientUpdateInfo with its
 * RuleInfo, and a body that is not JSON becomes an error. setUp starts the server and writes the
 * config file that points the client at it. checkUpdate sets the reply, starts the check and pumps
 * the main looper until one of the callbacks fires.
 */
package com.dalvolor.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.DownloadType;
import com.dalvolor.update.model.RuleInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientUpdaterTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it before
     * each check.
     */
    private volatile String responseBody;
    /**
     * Set from callbacks that may run off the test thread; completed holds {info, ruleInfo}, and a
     * non-null value in either field ends the wait.
     */
    private final AtomicReference<Object[]> completed = new AtomicReference<>();
    private final AtomicReference<JSONObject> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the config file;
        // backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/upgrade", exchange -> {
            // The content length must count bytes, not characters: the title 发现新版本 is 5 characters
            // but 15 bytes in UTF-8.
            byte[] body = responseBody.getBytes("UTF-8");
            exchange.getResponseHeaders().add("sign", "unchecked");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        // the client's own test setting: upgrade_server.cfg on the sd card names the server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "upgrade_server.cfg"));
        out.write(("server=http://127.0.0.1:" + server.getAddress().getPort() + "\n").getBytes("UTF-8"));
        out.close();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        // Stops at once and releases the port, so the next test's server starts fresh.
        server.stop(0);
    }

    /** Checks for an update against a server that answers body, and waits for the callback. */
    private void checkUpdate(String body) throws InterruptedException {
        responseBody = body;
        ClientUpdater updater = ClientUpdater.getInstance(RuntimeEnvironment.getApplication());
        updater.setUseCfg(true);
        updater.setJumpSign(true);
        updater.checkUpdate(new IClientUpdaterCallback() {
            @Override
            public void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo) {
                completed.set(new Object[]{info, ruleInfo});
            }

            @Override
            public void onFetched(JSONObject jsonObject) {
            }

            @Override
            public void onError(JSONObject jsonObject) {
                error.set(jsonObject);
            }
        });
        // Waits at most 10 s; if neither callback fires, completed stays null and the first test
        // fails when it indexes it.
        long end = System.currentTimeMillis() + 10000;
        while (completed.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Runs callbacks that the updater posted to the main thread, which Robolectric's
            // looper holds until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkUpdateReportsForcedApkUpdate() throws Exception {
        checkUpdate("{\"code\":\"0\",\"response\":{"
                + "\"info\":{\"name\":\"http://127.0.0.1/app.apk\",\"version\":\"0cc175b9c0f1b6a831c399e269772661\"},"
                + "\"detail\":{\"versionCode\":120},"
                + "\"error\":{\"type\":2,\"isGray\":0,\"maxTimes\":3,\"title\":\"发现新版本\",\"message\":\"修复已知问题\"}}}");

        assertEquals(null, error.get());
        ClientUpdateInfo info = (ClientUpdateInfo) completed.get()[0];
        // With error type 2 in the reply, the test expects a forced APK update whose version code,
        // URL and title come from detail, info and error.
        assertEquals(1, info.status);
        assertEquals(1, info.isForceUpdate);
        assertEquals(DownloadType.TYPE_APK, info.downloadType);
        assertEquals(120, info.vcode);
        assertEquals("http://127.0.0.1/app.apk", info.downUrl);
        assertEquals("发现新版本", info.title);
        assertEquals(3, ((RuleInfo) completed.get()[1]).maxTimes);
    }

    @Test
    public void checkUpdateReportsBadJsonAsParseError() throws Exception {
        checkUpdate("<html>busy</html>");

        assertEquals(null, completed.get());
        // A body that is not JSON ends in onError with msgId "5" and never reaches onCompleted.
        assertEquals("5", error.get().getString("msgId"));
    }
}
