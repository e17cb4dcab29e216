/*
 * Launches the profile screen the way the app does: UserProfileLauncher starts an intent, and
 * PersonCenterActivity is built from that intent. The test then checks the title bar text and the
 * rows the screen lays out.
 */
package com.sylara.finance.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.utils.UserProfileLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    @Test
    public void profileOpensThePersonCenterWithItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileLauncher.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class, started).setup().get();

        assertEquals("个人中心", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        ViewGroup rows = activity.findViewById(R.id.person_center_content);
        // More than five rows must be present, and the first row's category text is checked
        // against its expected heading.
        assertTrue(rows.getChildCount() > 5);
        assertEquals("帐号安全", ((TextView) rows.getChildAt(0).findViewById(R.id.personal_item_category_text)).getText().toString());
    }
}
