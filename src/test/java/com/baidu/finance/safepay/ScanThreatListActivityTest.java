/*
 * Exercises the screen that lists security-scan findings, and the start-up scan's response to a
 * severe one. Findings travel as a parcelable ThreatInfo list under the THREAT_INFO extra. Each
 * row shows the name, the rating with a prefix, and the risks, and its uninstall button starts the
 * system delete intent for that package. The last test drives ThreatScanForStartService through
 * its notifier. The notifier fills the service's static threatInfos list and shows a dialog whose
 * button uninstalls this app.
 */
package com.baidu.finance.safepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.security.cloud.model.ThreatInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ScanNotifierImpl;

@RunWith(RobolectricTestRunner.class)
public class ScanThreatListActivityTest {

    /**
     * Builds a finding with a single risk entry. The risk list must already exist on a new
     * ThreatInfo, because add is called on it without creating it.
     */
    private static ThreatInfo threat(String name, String rating, String description) {
        ThreatInfo threat = new ThreatInfo();
        threat.name = name;
        threat.rating = rating;
        threat.description = description;
        threat.risk.add("窃取短信");
        return threat;
    }

    @Test
    public void theThreatsFoundAreListedAndOneCanBeUninstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ThreatInfo> found = new ArrayList<>();
        found.add(threat("com.example.fakebank", "高", "仿冒银行应用"));
        found.add(threat("com.example.adware", "低", "推送广告"));
        // as the buy and redeem pages' threat dialog opens it
        Intent intent = new Intent(app, ScanThreatListActivity.class).putParcelableArrayListExtra("THREAT_INFO", found);
        // setup() runs create, start and resume, so the adapter has been filled from the extra
        // before the test reads it.
        ScanThreatListActivity activity = Robolectric.buildActivity(ScanThreatListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.threat_list);
        assertEquals(2, list.getAdapter().getCount());
        // Asking the adapter for row 0 directly checks the bound texts without laying out the
        // ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.example.fakebank", ((TextView) row.findViewById(R.id.threat_name)).getText().toString());
        assertEquals("风险等级：高", ((TextView) row.findViewById(R.id.threat_rating)).getText().toString());
        assertEquals("窃取短信", ((TextView) row.findViewById(R.id.threat_risks)).getText().toString());

        // The delete intent carries a package: URI built from the row's name, so the first row
        // uninstalls exactly that package.
        row.findViewById(R.id.threat_uninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakebank", uninstall.getDataString());
    }

    @Test
    public void withoutThreatsTheListIsEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanThreatListActivity.class);
        ScanThreatListActivity activity = Robolectric.buildActivity(ScanThreatListActivity.class, intent).setup().get();
        // Even with no THREAT_INFO extra at all, the screen still builds an adapter, with zero
        // rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.threat_list)).getAdapter().getCount());
    }

    @Test
    public void aSevereFindingOfTheStartUpScanOffersToUninstallTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ThreatScanForStartService service = Robolectric.buildService(ThreatScanForStartService.class).create().get();
        // create() alone sets up the static list that the notifier fills.
        assertNotNull(ThreatScanForStartService.threatInfos);

        // the scan's notifier reports a tampered app
        new ScanNotifierImpl(service).onResults(Collections.singletonList(threat(app.getPackageName(), "高", "应用被篡改")), true);
        assertEquals(1, ThreatScanForStartService.threatInfos.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.uninstall_btn).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
    }
}
