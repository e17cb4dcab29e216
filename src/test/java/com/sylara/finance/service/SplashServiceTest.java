package com.sylara.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.sylara.finance.AppServer;
import com.google.gson.Gson;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.pandora.database.TableSuffixResolver;

import home.cards.AdFileCache;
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

    @Test
    public void theSplashJobDropsTheDismissedNoticesThatHaveExpiredAndSavesTheLaunchAdsImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        NoticeManager.saveNotice(gson.fromJson("{\"id\":\"old\",\"offlineTimeLong\":" + (now - 60000) + "}", MineNotice.MineNoticeData.class));
        NoticeManager.saveNotice(gson.fromJson("{\"id\":\"live\",\"offlineTimeLong\":" + (now + 86400000) + "}", MineNotice.MineNoticeData.class));

        SplashService.start(app);
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1));
        SplashService service = Robolectric.buildService(SplashService.class).create().get();
        service.onHandleWork(new Intent(app, SplashService.class).putExtra("requesttype", 0));

        List<MineNotice.MineNoticeData> kept = TableSuffixResolver.of("noticedb").queryAll(MineNotice.MineNoticeData.class);
        assertEquals(1, kept.size());
        assertEquals("live", kept.get(0).getId());

        // the data's launch ad of this channel, its image saved under its id
        long size = Files.size(Paths.get(System.getProperty("finance.server.data", "stubs/finance/server/data"), "files/ad.png"));
        File image = AdFileCache.resolve(app, "a1");
        AppServer.waitUntil(() -> image.length() == size);
        assertEquals(size, image.length());
    }
}
