/*
 * Checks how WebBrowser.start routes a link. A plain page resolves to WebActivity and is loaded
 * exactly as given. A PDF link is instead rewritten to the bundled pdf.js viewer asset, with the
 * link as its file parameter. The second test also reads the packaged assets to confirm that the
 * viewer, both pdf.js scripts and the Chinese character maps are present and referenced by the
 * viewer page.
 */
package com.sylara.finance.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sylara.finance.app.component.web.WebBrowser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void aWebLinkOpensTheWebScreenWhichLoadsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.start(host, "https://127.0.0.1/notice/5");
        Intent started = shadowOf(host).getNextStartedActivity();
        // The intent is resolved through the package manager, so the assertion checks which
        // declared activity would actually receive it.
        ResolveInfo target = host.getPackageManager().resolveActivity(started, 0);
        assertEquals(WebActivity.class.getName(), target.activityInfo.name);

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("https://127.0.0.1/notice/5", activity.getCurrentUrl());
    }

    /**
     * Reads a whole asset as UTF-8. The \A delimiter matches only at the start of input, so
     * Scanner's first token is the entire stream. An empty asset makes next() throw
     * NoSuchElementException.
     */
    private static String asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void aPdfOpensInTheViewerThatTheAppShipsWithPdfJs() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.start(host, "https://127.0.0.1/files/report.pdf");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/dxmpdf/viewer.html?file=https://127.0.0.1/files/report.pdf",
                activity.getCurrentUrl());

        // the viewer loads pdf.js, which the build takes from pdfjs-dist 2.16.105
        assertTrue(Arrays.asList(activity.getAssets().list("dxmpdf")).containsAll(
                Arrays.asList("viewer.html", "pdf.min.js", "pdf.worker.min.js")));
        assertTrue(asset(activity, "dxmpdf/viewer.html").contains("<script src=\"pdf.min.js\"></script>"));
        assertTrue(asset(activity, "dxmpdf/pdf.min.js").contains("2.16.105"));
        // and the character maps of the standard Chinese fonts, which it passes to pdf.js
        assertTrue(Arrays.asList(activity.getAssets().list("dxmpdf/cmaps")).contains("UniGB-UCS2-H.bcmap"));
        // With cMapPacked true, pdf.js fetches binary .bcmap files, such as UniGB-UCS2-H.bcmap,
        // from cmaps/ relative to viewer.html.
        assertTrue(asset(activity, "dxmpdf/viewer.html").contains("cMapUrl: 'cmaps/', cMapPacked: true"));
    }
}
