/*
 * Launches HotTopicAvtivity with an int "p" and a string "spm" extra, then checks that the
 * fragment in its container is exactly a HotTopicFragment whose arguments carry both values
 * unchanged.
 */
package com.baidu.finance.module.investment.hottopic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.finance.R;
import com.sylara.finance.investment.hottopic.view.HotTopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotTopicAvtivityTest {

    @Test
    public void theTopicChosenByItsExtraOpensInTheTopicsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotTopicAvtivity.class)
                .putExtra("p", 262).putExtra("spm", "a.b");
        HotTopicAvtivity activity = Robolectric.buildActivity(HotTopicAvtivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.hot_topic_container);
        // Class equality is exact, so a subclass of HotTopicFragment would fail here.
        assertEquals(HotTopicFragment.class, page.getClass());
        // getInt returns 0 for a missing key, so the value 262 proves the extra was passed along.
        assertEquals(262, page.getArguments().getInt("p"));
        assertEquals("a.b", page.getArguments().getString("spm"));
    }
}
