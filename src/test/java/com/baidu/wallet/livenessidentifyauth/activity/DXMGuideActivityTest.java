/*
 * Tests the guide screen of the liveness face check and the check screens it leads to. Every
 * screen reads its request from the shared LivenessEntityStore under the key "request_data", so
 * each test fills or clears that store first. The guide names the user in its subtitle, and its
 * button closes the guide and starts the recognition screen, which sets up its title bar and then
 * closes cancelled. With no request stored, both check screens finish during create and must still
 * be destroyable. A request without sp_conf still sets up and ends cancelled.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.wallet.livenessidentifyauth.bean.LivenessEntityStore;
import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DXMGuideActivityTest {

    @Test
    public void guideNamesTheUserAndStartsTheFaceCheck() throws Exception {
        // the wallet keeps the check's request where every liveness screen reads it
        DXMLivenessRecogEntity request = new DXMLivenessRecogEntity();
        request.userDisplayName = "张三";
        request.showGuidePage = true;
        request.homeConfigResponse = new DXMHomeConfigResponse();
        request.homeConfigResponse.session_id = "session-1";
        request.homeConfigResponse.sp_conf = new DXMHomeConfigResponse.SpConfig();
        // Storing before the host starts anything matters, because the guide reads the entity when
        // it is created.
        LivenessEntityStore.getInstance().putEntity("request_data", request);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        DXMGuideActivity.startGuideActivity(host);
        Intent started = AppServer.nextStarted();
        assertEquals(DXMGuideActivity.class.getName(), started.getComponent().getClassName());
        DXMGuideActivity guide = Robolectric.buildActivity(DXMGuideActivity.class, started).setup().get();
        // The subtitle is built from userDisplayName.
        assertEquals("请确保是张三本人操作", ((TextView) guide.findViewById(R.id.tv_guide_sub)).getText().toString());
        assertNotNull(guide.getBdActionBar());

        // The guide finishes itself as it starts the recognition screen, so back does not return
        // to it.
        guide.findViewById(R.id.btn_guide).performClick();
        assertTrue(guide.isFinishing());
        Intent next = AppServer.nextStarted();
        assertEquals(DXMLivenessRecogActivity.class.getName(), next.getComponent().getClassName());
        // the face check's screen sets up its views and title bar; the face engine's stand-in
        // cannot load, so it closes as cancelled
        DXMLivenessRecogActivity recog = Robolectric.buildActivity(DXMLivenessRecogActivity.class, next).setup().get();
        assertNotNull(recog.getBdActionBar());
        assertTrue(recog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recog).getResultCode());
    }

    @Test
    public void checkScreensWithoutARequestCloseAndAreDestroyed() {
        // the flow's request is gone (the store was cleared): both check screens close at once,
        // and closing them must not crash
        LivenessEntityStore.getInstance().clearEntities();
        ActivityController<DXMLivenessRecogActivity> recog =
                Robolectric.buildActivity(DXMLivenessRecogActivity.class).create();
        assertTrue(recog.get().isFinishing());
        recog.destroy();
        ActivityController<DXMLivenessVideoRecordActivity> record =
                Robolectric.buildActivity(DXMLivenessVideoRecordActivity.class).create();
        assertTrue(record.get().isFinishing());
        record.destroy();
    }

    @Test
    public void faceCheckRunsWithoutTheServersLivenessSettings() {
        // a home config that carries no sp_conf: the defaults stand in
        DXMLivenessRecogEntity request = new DXMLivenessRecogEntity();
        // homeConfigResponse is present but sp_conf is left null, so the screen must fall back on
        // its own settings.
        request.homeConfigResponse = new DXMHomeConfigResponse();
        LivenessEntityStore.getInstance().putEntity("request_data", request);
        DXMLivenessRecogActivity recog = Robolectric.buildActivity(DXMLivenessRecogActivity.class).setup().get();
        assertTrue(recog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recog).getResultCode());
    }
}
