/*
 * Follows a portrait upload from its start to the broadcast that reports its outcome. An account
 * is logged in first. startUpload then schedules the work with the JobScheduler under job id 4.
 * The test then calls onHandleWork on a built service itself, as the system would. The last
 * broadcast sent must report failure and carry a hint.
 */
package com.sylara.finance.app.component.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PotraitUploadServiceTest {

    @Test
    public void aFailedUploadIsBroadcastWithItsHint() {
        Application app = RuntimeEnvironment.getApplication();
        SapiAccount account = new SapiAccount();
        account.uid = "1001";
        account.bduss = "bduss";
        // Logs the account in so the upload has a user to act for.
        SapiAccountManager.getInstance().validate(account);
        // as the person center hands on the picked portrait
        Intent intent = new Intent(app, PotraitUploadService.class);
        intent.putExtra("upload_potrait_bytes", new byte[] {1, 2, 3});
        PotraitUploadService.startUpload(app, intent);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 4 must be pending and aimed at this service; had nothing been scheduled,
        // getPendingJob would give null and this line would throw.
        assertEquals(PotraitUploadService.class.getName(), scheduler.getPendingJob(4).getService().getClassName());

        // the system then hands the work to the service
        Robolectric.buildService(PotraitUploadService.class).create().get().onHandleWork(intent);
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("upload_potrait_broadcast", result.getAction());
        // The default is true, so a missing extra fails too; only an explicit false passes.
        assertFalse(result.getBooleanExtra("upload_portrait_success", true));
        assertNotNull(result.getStringExtra("upload_portrait_hint"));
    }
}
