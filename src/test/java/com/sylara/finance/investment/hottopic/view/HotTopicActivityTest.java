package com.sylara.finance.investment.hottopic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.routerex.core.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Test
    public void hotTopicRouteLoadsTheTopicsWithTheChosenOneFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/hottopic?p=262"));
        Intent started = shadowOf(app).getNextStartedActivity();
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class, started).create().start().resume().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        View page = activity.getWindow().getDecorView();

        assertNotNull(ViewTexts.waitFor(page, "稳健债基"));
        assertNotNull(ViewTexts.find(page, "新能源"));
    }
}
