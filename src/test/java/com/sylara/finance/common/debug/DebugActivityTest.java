package com.sylara.finance.common.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.finance.R;
import com.sylara.finance.app.common.DomainConfig2;
import com.sylara.finance.utils.PrefStore;

import home.cards.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void theSeededServersAreShownAndChoosingOneStoresTheServerInUse() {
        // opened as the settings screen opens it
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class,
                new Intent("com.baidu.finance.activity.debug")).setup().visible().get();
        RadioGroup servers = activity.findViewById(R.id.rgServerAddress);
        assertEquals(R.id.rbServerOnline, servers.getCheckedRadioButtonId());
        assertEquals("", CommonConfig.getInstance().getString("debug_server_url", ""));

        RadioButton debug2 = activity.findViewById(R.id.rbServerDebug2);
        assertTrue(PrefStore.DebugServers.getDebugServersUrl().contains(debug2.getText().toString()));
        debug2.performClick();
        assertEquals(R.id.rbServerDebug2, servers.getCheckedRadioButtonId());
        assertEquals(DomainConfig2.baseUrl, CommonConfig.getInstance().getString("debug_server_url", ""));
    }
}
