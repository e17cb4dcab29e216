/*
 * Checks the debug screen that chooses the server the app talks to; it is opened by its action, as
 * the settings screen opens it. The first test starts with the online choice checked and no server
 * stored. It then checks that picking a seeded debug server stores its label under
 * debug_server_url, and picking online stores DomainConfig.baseUrl. The second test opens the
 * manual field with a long press, types an address and presses done.
 */
package com.sylara.finance.common.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.finance.R;
import com.sylara.finance.app.common.DomainConfig;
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
        // Nothing is stored yet, even though the online button starts out checked.
        assertEquals("", CommonConfig.getInstance().getString("debug_server_url", ""));

        RadioButton debug2 = activity.findViewById(R.id.rbServerDebug2);
        // The button's label is one of the seeded debug server addresses, so picking it stores
        // that same text.
        assertTrue(PrefStore.DebugServers.getDebugServersUrl().contains(debug2.getText().toString()));
        debug2.performClick();
        assertEquals(R.id.rbServerDebug2, servers.getCheckedRadioButtonId());
        assertEquals(debug2.getText().toString(), CommonConfig.getInstance().getString("debug_server_url", ""));

        activity.findViewById(R.id.rbServerOnline).performClick();
        // Going back online stores the base URL itself rather than clearing the key.
        assertEquals(DomainConfig.baseUrl, CommonConfig.getInstance().getString("debug_server_url", ""));
    }

    @Test
    public void aServerTypedIntoTheManualFieldIsKeptOnDone() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class,
                new Intent("com.baidu.finance.activity.debug")).setup().visible().get();
        // A long press on the manual choice is what brings up the manual field.
        activity.findViewById(R.id.rbServerManual).performLongClick();
        EditText manual = activity.findViewById(R.id.etManual);
        manual.setText("http://manual.example:8080/");
        manual.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://manual.example:8080/", PrefStore.DebugServers.getManualServerUrl());
        // Done both stores the address and hides the field again.
        assertEquals(View.GONE, manual.getVisibility());
    }
}
