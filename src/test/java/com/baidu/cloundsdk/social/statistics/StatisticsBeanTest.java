/*
 * Checks that StatisticsBean serialises its setters' values into JSON nested under a "data"
 * object, under the keys appid and actionid.
 */
package com.baidu.cloundsdk.social.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsBeanTest {

    @Test
    public void theJsonHoldsTheFieldsUnderData() throws Exception {
        StatisticsBean bean = new StatisticsBean();
        bean.setAppId("finance");
        bean.setActionId("share");

        // The string is parsed back with org.json, so the test depends on key names and nesting,
        // not on field order or spacing.
        JSONObject data = new JSONObject(bean.toJsonString()).getJSONObject("data");
        assertEquals("finance", data.getString("appid"));
        assertEquals("share", data.getString("actionid"));
    }
}
