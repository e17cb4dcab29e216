/*
 * Walks from the bank card list to the card manager it starts, then checks that each screen's back
 * button finishes that screen alone.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardListTest {

    @Test
    public void theCardListLeadsToTheCardManagerAndBothCloseByTheirBackButtons() {
        MyBankCardList list = Robolectric.buildActivity(MyBankCardList.class).setup().get();
        assertEquals("银行卡管理", ((TextView) list.findViewById(R.id.baidu_finance_title)).getText().toString());
        list.findViewById(R.id.test_btn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyBankCardManager.class.getName(), next.getComponent().getClassName());

        // The manager is built from the very intent the list started.
        MyBankCardManager manager = Robolectric.buildActivity(MyBankCardManager.class, next).setup().get();
        manager.findViewById(R.id.finance_title_left_btn).performClick();
        assertTrue(manager.isFinishing());
        // Closing the manager left the list open; its own back button is needed to finish it.
        list.findViewById(R.id.finance_title_left_btn).performClick();
        assertTrue(list.isFinishing());
    }
}
