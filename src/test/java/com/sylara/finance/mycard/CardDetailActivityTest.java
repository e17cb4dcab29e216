package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    @Test
    public void cardDetailShowsTheCardItWasOpenedWithAndTheErrorWithoutServer() throws Exception {
        BankCardInfoModel card = new Gson().fromJson("{\"bank_code\":\"CMB\",\"bank_name\":\"招商银行\","
                + "\"card_type_name\":\"储蓄卡\",\"display_bank_card_no\":\"6225********1234\"}", BankCardInfoModel.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardDetailActivity.launch(host, card);
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .create().start().resume().get();
        View error = activity.findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals("招商银行储蓄卡", ((TextView) activity.findViewById(R.id.card_name)).getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void cardDetailWithoutACardCloses() {
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
