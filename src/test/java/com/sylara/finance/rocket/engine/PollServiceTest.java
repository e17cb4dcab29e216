/*
 * Runs the package poll end to end. With WiFi active, PollService fetches and unpacks the fund
 * pages' package, after which ResourceInterceptor serves a page URL from it instead of returning
 * null. The test polls the interceptor because the work goes on after onHandleWork returns, and it
 * compares the body with the file in the server data folder. It then edits the saved config to
 * check a failing rewrite rule in an earlier project, and saves the config back.
 */
package com.sylara.finance.rocket.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sylara.finance.rocket.model.RocketConfig;
import com.sylara.finance.rocket.utils.RocketUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PollServiceTest {

    /**
     * Copies the whole stream in 4 KB reads and decodes it as UTF-8; the loop ends when read
     * returns -1 at the end of the stream.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The package list names the fund pages' package: it is fetched, checked and unpacked, and web views get those pages from it. */
    @Test
    public void aPollFetchesTheSignedPackageWhosePagesAreThenServedFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // packages are fetched on an unrestricted network only
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WebView web = new WebView(app);
        String url = "https://m.primary.example/fund/index.html";
        // Before any poll there is no package, so the interceptor gives no response.
        assertNull(ResourceInterceptor.interceptRequest(web, url));

        Robolectric.buildService(PollService.class).create().get().onHandleWork(new Intent(app, PollService.class));
        WebResourceResponse page = null;
        // The loop runs up to 1000 rounds of 20 ms sleeps, about 20 s, and each round idles the
        // main looper so the posted steps of the download can run.
        for (int i = 0; i < 1000 && page == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            page = ResourceInterceptor.interceptRequest(web, url);
        }

        assertNotNull(page);
        assertEquals("text/html", page.getMimeType());
        // The expected body is read from the same data folder, which the finance.server.data
        // property can override.
        String data = System.getProperty("finance.server.data", "stubs/finance/server/data");
        assertEquals(new String(Files.readAllBytes(Paths.get(data, "files/web/fund/index.html")), StandardCharsets.UTF_8),
                read(page.getData()));

        // a project ahead of it whose rule prefixes a folder the package lacks leaves the path the next project looks up
        RocketConfig config = RocketUtils.loadConfig(app);
        Gson gson = new Gson();
        // A JSON round trip through Gson makes a separate copy of the first project, so editing
        // its rules leaves the original untouched.
        RocketConfig.Data.Projects missing = gson.fromJson(gson.toJson(config.getData().getProjects().get(0)), RocketConfig.Data.Projects.class);
        missing.getRewrite().get(0).getRules().put("\\.html$", "missing/");
        config.getData().getProjects().add(0, missing);
        RocketUtils.saveConfig(app, config);
        assertNotNull(ResourceInterceptor.interceptRequest(web, url));
        // Removing the copy and saving again restores the config for anything that reads it later.
        config.getData().getProjects().remove(0);
        RocketUtils.saveConfig(app, config);
    }
}
