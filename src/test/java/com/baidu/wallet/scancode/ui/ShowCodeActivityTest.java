/*
 * Tests the payment code screen, which reads the ways to pay kept in ScanCodeStorage and asks the
 * wallet for a code behind a wait dialog. The @Before step empties that storage so each test
 * chooses what is kept. With nothing kept, the card row stays hidden, and the failed code request
 * closes the dialog without a toast or an image. With a balance and a card kept, the card list
 * offers both plus an add-card row. Only an enabled entry closes the list and sends a new code
 * request.
 */
package com.baidu.wallet.scancode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.wallet.scancode.storage.ScanCodeStorage;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowCodeActivityTest {

    @Before
    public void noWaysToPayKept() {
        // Saving null and position 0 resets what an earlier test may have kept.
        ScanCodeStorage.savePayTypeInfo(null, RuntimeEnvironment.getApplication());
        ScanCodeStorage.saveBankInfoList(null, RuntimeEnvironment.getApplication());
        ScanCodeStorage.saveSelectedPosition(0, RuntimeEnvironment.getApplication());
    }

    private static ShowCodeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCodeActivity.class)
                .putExtra("barcode", "281234567890123456");
        return Robolectric.buildActivity(ShowCodeActivity.class, intent).setup().get();
    }

    @Test
    public void paymentCodeOpensAndAsksTheWalletForTheCodeWhichTheStandInNeverGives() throws Exception {
        ShowCodeActivity activity = open();

        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        // ViewTexts.find searches the view tree under root for a view showing the given text.
        assertNotNull(ViewTexts.find(root, "付款码"));
        assertNotNull(ViewTexts.find(root, "更多"));
        assertNotNull(ViewTexts.find(root, "付款码每分钟自动更新，点击刷新"));
        // not entered from a coupon: the logo under the code, no switch to scanning
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoBottomLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logoCouponLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.change_saoyisao_for_b).getVisibility());
        // no way to pay kept: no card row
        assertEquals(View.GONE, activity.findViewById(R.id.bd_wallet_bank_info_layout).getVisibility());

        // the code request goes out with its wait dialog; the wallet stand-in answers a network
        // failure, which closes the dialog without a toast, and no code is drawn
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull(waiting);
        AppServer.waitUntil(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
        assertNull(ShadowToast.getLatestToast());
        // Neither the QR image nor the barcode image has a drawable after the failure.
        assertNull(((ImageView) activity.findViewById(R.id.qr_code_image)).getDrawable());
        assertNull(((ImageView) activity.findViewById(R.id.scan_code_image)).getDrawable());
    }

    @Test
    public void cardChoiceListsTheKeptWaysToPayAndTakesOnlyAnEnabledOne() throws Exception {
        O2OPayStyleInfo pay = new O2OPayStyleInfo();
        pay.balance = new O2OPayStyleInfo.BalanceInfo();
        pay.balance.display_name = "余额";
        // "0" marks the balance as disabled and the card's "1" marks it enabled; the list tests
        // rely on both states.
        pay.balance.enabled = "0";
        O2OBankInfo card = new O2OBankInfo();
        card.display_name = "建设银行储蓄卡(0001)";
        card.enabled = "1";
        card.pay_type = "2";
        card.card_no = "6217000000000001";
        pay.easypay = new O2OBankInfo[] {card};
        GetPayTypeInfoResponse kept = new GetPayTypeInfoResponse();
        kept.pay = pay;
        ScanCodeStorage.savePayTypeInfo(kept, RuntimeEnvironment.getApplication());
        ShowCodeActivity activity = open();
        // Waiting for the first request's dialog to close lets the showing dialog checked after
        // the card click belong to the new request.
        AppServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bd_wallet_bank_info_layout).getVisibility());
        activity.findViewById(R.id.bd_bank_info_change_text).performClick();
        View list = activity.findViewById(R.id.listview_layout);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListView banks = (ListView) activity.findViewById(R.id.bd_wallet_bank_info_listview);
        // the balance first, then the card, then the row that adds a card
        assertEquals(3, banks.getAdapter().getCount());
        assertNotNull(ViewTexts.find(banks, "余额"));
        assertNotNull(ViewTexts.find(banks, "建设银行储蓄卡(0001)"));
        assertNotNull(ViewTexts.find(banks, "添加银行卡付款"));

        // the balance is not enabled: the list stays
        banks.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, list.getVisibility());

        // the card closes the list and asks again for a code, with the wait dialog
        banks.performItemClick(null, 1, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
