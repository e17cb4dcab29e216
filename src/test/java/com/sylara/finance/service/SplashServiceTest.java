/*
 * Covers the splash job and the splash screen. SplashService drops saved notices whose offline
 * time has passed, downloads each launch ad's image into a file named by its ad id, and removes
 * the images of ads the server no longer lists. SplashActivity then shows a downloaded ad on its
 * next start and opens the ad's target on a tap. The job is run by calling onHandleWork directly,
 * and downloads finish on other threads, so the tests wait with AppServer.waitUntil before
 * asserting.
 */
package com.sylara.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;

import com.sylara.finance.AppServer;
import com.sylara.finance.SplashActivity;
import com.sylara.finance.investment.fundranking.FundRankingActivity;
import com.google.gson.Gson;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.pandora.database.TableSuffixResolver;

import finance.server.FinanceServer;

import home.cards.AdFileCache;
import home.cards.CommonConfig;
import home.cards.NoticeManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {

    /**
     * Returns the size of a source image in the server data folder, which a downloaded copy must
     * match before it counts as complete.
     */
    private static long imageSize(String name) throws Exception {
        return Files.size(Paths.get(System.getProperty("finance.server.data", "stubs/finance/server/data"), "files", name));
    }

    @Test
    public void theSplashJobDropsTheDismissedNoticesThatHaveExpiredAndSavesTheLaunchAdsImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        // One notice went offline a minute ago (now - 60000 ms), and the other goes offline a day
        // from now (now + 86400000 ms).
        NoticeManager.saveNotice(gson.fromJson("{\"id\":\"old\",\"offlineTimeLong\":" + (now - 60000) + "}", MineNotice.MineNoticeData.class));
        NoticeManager.saveNotice(gson.fromJson("{\"id\":\"live\",\"offlineTimeLong\":" + (now + 86400000) + "}", MineNotice.MineNoticeData.class));

        SplashService.start(app);
        // start only schedules job 1 with the JobScheduler; the test runs the work itself on the
        // next lines.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1));
        SplashService service = Robolectric.buildService(SplashService.class).create().get();
        service.onHandleWork(new Intent(app, SplashService.class).putExtra("requesttype", 0));

        List<MineNotice.MineNoticeData> kept = TableSuffixResolver.of("noticedb").queryAll(MineNotice.MineNoticeData.class);
        assertEquals(1, kept.size());
        assertEquals("live", kept.get(0).getId());

        // each launch ad of the data, its image saved under its id
        long size = imageSize("ad.png");
        long bannerSize = imageSize("banner.png");
        File image = AdFileCache.resolve(app, "a1");
        File banner = AdFileCache.resolve(app, "a2");
        // Waiting until each length equals its source size, rather than until the file exists,
        // covers files that are still being written.
        AppServer.waitUntil(() -> image.length() == size && banner.length() == bannerSize);
        assertEquals(size, image.length());

        // an ad that the server drops loses its image at the next load
        FinanceServer.store().list("ad", "launchAds").remove(0);
        service.onHandleWork(new Intent(app, SplashService.class).putExtra("requesttype", 0));
        assertFalse(image.exists());
        assertTrue(banner.exists());
    }

    @Test
    public void theSplashShowsOnItsNextStartTheLaunchAdThatItsJobFetchedAndItsTapOpensTheAdsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash is addressed by its action name, limited to this app's package.
        Intent splash = new Intent("com.baidu.finance.splashactivity").setPackage(app.getPackageName());
        // a first start has no ad to show: it has the job fetch the launch ads for the next one
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The first splash finishes without an ad and leaves job 1 pending; the test waits for
        // both, then runs the job by hand.
        AppServer.waitUntil(first::isFinishing);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AppServer.waitUntil(() -> jobs.getPendingJob(1) != null);
        Robolectric.buildService(SplashService.class).create().get()
                .onHandleWork(new Intent(app, SplashService.class).putExtra("requesttype", 0));
        long size = imageSize("banner.png");
        File image = AdFileCache.resolve(app, "a2");
        AppServer.waitUntil(() -> image.length() == size);

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        View skip = next.findViewById(R.id.splash_cancel);
        AppServer.waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // the data's first ad, of show channel "2", is passed over for the second
        assertEquals("a2", CommonConfig.getInstance().getString("splash_ad_id", ""));
        // Intents started during the two setups are cleared so that nextStarted returns the one
        // from the tap.
        shadowOf(app).clearNextStartedActivities();
        next.getStartupImage().performClick();
        assertEquals(FundRankingActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
    }
}
