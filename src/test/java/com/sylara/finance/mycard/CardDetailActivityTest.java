package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    @Test
    public void cardDetailShowsTheCardItWasOpenedWithAndTheLimitsOfItsProducts() throws Exception {
        AppServer.login("alice");
        BankCardInfoModel card = new Gson().fromJson("{\"bank_code\":\"0105\",\"bank_name\":\"建设银行\","
                + "\"card_type_name\":\"储蓄卡\",\"encrypted_bank_card_no\":\"6217000000000001\","
                + "\"display_bank_card_no\":\"6217********0001\"}", BankCardInfoModel.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardDetailActivity.launch(host, card);
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .create().start().resume().get();

        assertEquals("建设银行储蓄卡", ((TextView) activity.findViewById(R.id.card_name)).getText().toString());
        // the card's one product, its limits given in fen
        assertNotNull(ViewTexts.waitFor(activity.findViewById(R.id.card_limit_layout), "基金"));
        assertNotNull(ViewTexts.find(activity.findViewById(R.id.card_limit_layout), "单笔限额5,000元，单日限额10万元"));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingview).getVisibility());
    }

    @Test
    public void cardDetailWithoutACardCloses() {
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
