/*
 * Tests the page-to-native bridge for recorded video calls. A web page sends a recordSupervision
 * prompt, and the bridge either answers its onRecord callback at once with a code or starts
 * RecordActivity, which reports how the call ended back to the same page. The codes checked are -7
 * for a guest, -5 for an empty hallId, and -2 after the connection-failure dialog is cancelled. A
 * fourth test checks the signal level the record utilities read.
 */
package com.sylara.finance.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.WebBridgeTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * The prompt body names the method and the callback and carries the call's args, with the
     * hall, business and item ids all as strings; one test swaps hallId for an empty string.
     */
    private static final String RECORD = "{\"method\":\"recordSupervision\",\"callbackName\":\"onRecord\",\"args\":"
            + "{\"hallId\":\"7\",\"businessId\":\"3\",\"itemId\":\"42\",\"ip\":\"127.0.0.1\",\"port\":\"8906\",\"name\":\"双录大厅\",\"waitTime\":\"30\","
            + "\"callbackID\":\"9001\",\"callbackToken\":\"t9001\"}}";

    @Test
    public void aPageStartsTheVideoCallWhichCannotConnectAndReportsTheExit() {
        WebActivity page = WebBridgeTest.open("https://127.0.0.1/record");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a guest is answered -7 (not logged in) without a call
        assertEquals("javascript:onRecord({\"errorNo\":0,\"errorMsg\":\"succ\",\"data\":\"-7\"})", WebBridgeTest.prompt(page, RECORD));

        SapiAccount account = new SapiAccount();
        account.uid = "1001";
        account.displayname = "licai_user";
        // Validating a SAPI account signs the user in, so the same prompt now starts
        // RecordActivity instead of answering -7.
        SapiAccountManager.getInstance().validate(account);
        FinanceApplication.lockRequired = false;
        WebBridgeTest.prompt(page, RECORD);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), call.getComponent().getClassName());

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, call).setup().get();
        // Idling runs the queued work that puts up the error dialog read next.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("连接服务器失败", ((TextView) error.findViewById(R.id.dialog_content)).getText().toString());
        error.findViewById(R.id.dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(record.isFinishing());
        // The result reaches the page as a javascript: URL loaded into its WebView, so it is read
        // from the shadow's last loaded URL rather than from a prompt's return value.
        assertEquals("javascript:onRecord({\"errorNo\":0,\"errorMsg\":\"succ\",\"data\":\"-2\"})",
                shadowOf((WebView) WebBridgeTest.webView(page)).getLastLoadedUrl());
    }

    @Test
    public void aCallStartedWithoutItsRecordCloses() {
        // Built with no intent, the activity has no call arguments and is finishing right after
        // setup.
        assertTrue(Robolectric.buildActivity(RecordActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aPageWhoseHallIsNoNumberHearsThatItsParametersFailed() {
        WebActivity page = WebBridgeTest.open("https://127.0.0.1/record");
        // With hallId empty, the prompt's own return value already carries -5.
        assertEquals("javascript:onRecord({\"errorNo\":0,\"errorMsg\":\"succ\",\"data\":\"-5\"})",
                WebBridgeTest.prompt(page, RECORD.replace("\"hallId\":\"7\"", "\"hallId\":\"\"")));
    }

    @Test
    public void offWifiTheCallLogsTheRadiosOwnSignalLevel() {
        Context app = RuntimeEnvironment.getApplication();
        // The telephony shadow reports a single LTE cell with an RSRP of -90, and the level the
        // utility reads from it is 3.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        assertEquals(3, RecordUtils.getSignalLevel(app));
    }
}
