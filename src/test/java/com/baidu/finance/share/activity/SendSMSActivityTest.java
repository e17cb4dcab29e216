/*
 * Checks the share target that hands text to the SMS app. The Share built from the given content
 * goes in as the EXTRA_SHARE extra, and only create() is run. Launching the SMS composer and
 * finishing must therefore both happen in onCreate. Empty content launches nothing, yet the
 * activity still closes.
 */
package com.baidu.finance.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylara.finance.share.activity.ShareBaseActivity;
import com.sylara.finance.share.bean.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendSMSActivityTest {

    private Activity share(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendSMSActivity.class);
        intent.putExtra(ShareBaseActivity.EXTRA_SHARE, new Share.Builder().setContent(content).build());
        return Robolectric.buildActivity(SendSMSActivity.class, intent).create().get();
    }

    @Test
    public void theSmsAppOpensWithTheSharedText() {
        Activity activity = share("理财好产品 https://example.com/p");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // An smsto: URI with no number names no recipient, so the text travels only in sms_body,
        // unchanged.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("理财好产品 https://example.com/p", sms.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyShareOpensNothingAndCloses() {
        Activity activity = share("");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
