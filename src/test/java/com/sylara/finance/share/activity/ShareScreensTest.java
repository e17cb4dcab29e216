/*
 * Exercises the three share screens through ShareUtils.share, as the share dialog calls it. Each
 * call installs a listener that appends the outcome to a list, checks which screen the channel
 * number starts, creates it and runs the main looper until the screen finishes. Each test asserts
 * the outcomes of its own calls in order. Whether the QQ package is installed decides whether the
 * two QQ screens report anything at all.
 */
package com.sylara.finance.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sylara.finance.share.bean.Share;

import home.cards.ShareListener;
import home.cards.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * Outcomes of all share calls in one test, in call order.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Image path used by the next share call; a test may swap it before calling share.
     */
    private String imageUrl = "/sdcard/share.png";

    /** Shares a web page on the channel as the share dialog does, opens the screen it starts, and records the outcome. */
    private Activity share(int channel, Class<? extends Activity> type) throws InterruptedException {
        // a tap on the share dialog, not sooner than the throttle lets one through
        Thread.sleep(610);
        Application app = RuntimeEnvironment.getApplication();
        // The listener is a static field on ShareUtils, so it is replaced on every call, and only
        // the current test's list receives outcomes.
        ShareUtils.shareListener = new ShareListener() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFail() {
                outcomes.add("fail");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        };
        Share page = new Share.Builder().setType(Share.SHARE_TYPE_WEBPAGE).setTitle("理财")
                .setLinkUrl("https://example.com/p").setImageUrl(imageUrl).build();
        // Channels 3, 4 and 5 lead to QQShareActivity, QzoneShareActivity and WeiboShareActivity,
        // as the tests assert by class name.
        ShareUtils.share(app, page, channel);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Only create is driven. The loop then runs the main looper up to 100 times, 10 ms apart,
        // until the screen finishes itself, and it returns the screen either way so the caller can
        // assert on isFinishing.
        Activity activity = Robolectric.buildActivity(type, started).create().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void installQQ() {
        // A bare PackageInfo with just the package name is enough for the package manager shadow
        // to list the package as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    @Test
    public void withoutQQBothQQScreensCloseWithoutAnOutcome() throws Exception {
        assertTrue(share(3, QQShareActivity.class).isFinishing());
        assertTrue(share(4, QzoneShareActivity.class).isFinishing());
        // Without the package, both screens close and nothing reaches the listener.
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void aFailedShareIsReportedByEachScreenWhichThenCloses() throws Exception {
        installQQ();
        assertTrue(share(3, QQShareActivity.class).isFinishing());
        assertTrue(share(4, QzoneShareActivity.class).isFinishing());
        assertTrue(share(5, WeiboShareActivity.class).isFinishing());
        // With the package present, each of the three screens reports fail once, in the order they
        // were called.
        assertEquals(java.util.Arrays.asList("fail", "fail", "fail"), outcomes);
    }

    @Test
    public void aQZonePageWithAnHttpImageIsSharedWhileThisBuildAllowsHttp() throws Exception {
        installQQ();
        // With the http image URL, the Qzone screen still reaches the listener, with one fail.
        imageUrl = "http://static.example/share.png";
        assertTrue(share(4, QzoneShareActivity.class).isFinishing());
        assertEquals(java.util.Arrays.asList("fail"), outcomes);
    }
}
