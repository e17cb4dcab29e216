/*
 * Tests the page that lists a channel's products for a card, and its bind button. open takes the
 * second channel stored for the legacy trade area, turns its JSON into the BizType extra with
 * Gson, and starts the page in bind mode (type 0) for a given bank code and a fixed card number.
 * For a bank code the channel takes, binding starts the channel's card form, and a RESULT_OK from
 * that form closes the page. For a code it does not take, a dialog explains and nothing starts.
 * The last step calls the products failure callback directly to check the network error message.
 */
package com.baidu.finance.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.BankCardQueryBizType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ProductsFailureCallback;

/** A channel's products for a card, and binding the card with that channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSupportedAllProductsActivityTest {

    /** As ChannelSupportedAllProductsActivity.start hands it a channel's business, to bind (type 0). */
    private static ChannelSupportedAllProductsActivity open(String bankCode) {
        LegacyTradeUser.login();
        // get(1) is the second stored channel. The bind intent later shows that its sp_id is 2.
        JsonElement channel = FinanceServer.store().list("legacy_trade", "channels").get(1);
        BankCardQueryBizType.BizType bizType = new Gson().fromJson(channel, BankCardQueryBizType.BizType.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSupportedAllProductsActivity.class)
                .putExtra("biz_type", bizType)
                .putExtra("type", 0)
                .putExtra("bank_code", bankCode)
                .putExtra("bank_card_no", "6222020200112233445");
        return Robolectric.buildActivity(ChannelSupportedAllProductsActivity.class, intent).setup().get();
    }

    @Test
    public void theChannelsProductsAreListedAndBindingOpensTheChannelsCardForm() throws Exception {
        ChannelSupportedAllProductsActivity activity = open("1001");
        // The header counts the channel's products, and the list shows them in two groups.
        assertEquals("银行理财 共2个产品", ((TextView) activity.findViewById(R.id.top_text_view)).getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.supported_all_products_expandable_list_view);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("绑定", ((TextView) activity.findViewById(R.id.all_products_supported_btn)).getText().toString());

        activity.findViewById(R.id.all_products_supported_btn).performClick();
        Intent started = AppServer.nextStarted();
        assertEquals(JSBondCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("sp_id"));
        // the card bound there closes this page as done
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBankTheChannelDoesNotTakeIsToldAndNothingOpens() throws Exception {
        ChannelSupportedAllProductsActivity activity = open("9999");
        activity.findViewById(R.id.all_products_supported_btn).performClick();
        // The refusal comes after an asynchronous check, so the wait polls for a showing dialog
        // that has a content view.
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该银行卡暂不支持此业务", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // No activity was started, so the shadow has no next started intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a later query that fails tells its own message
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        // Calls the callback as a failed query would, with an empty VolleyError, to get the
        // generic network error text.
        new ProductsFailureCallback(activity).onErrorResponse(new VolleyError());
        assertEquals(activity.getString(R.string.finance_network_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }
}
