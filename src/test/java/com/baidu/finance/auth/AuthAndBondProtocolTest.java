/*
 * Follows the redeem page's title button into the terms page and checks how its web view handles
 * errors. Robolectric's WebView does no real loading. The test therefore calls the page's
 * WebViewClient callbacks itself, in the order a failed load and then a successful load would fire
 * them. It then checks which of the error tip, the web view and the reload button show.
 */
package com.baidu.finance.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The redeem description, opened in the terms page from the redeem page's title button. */
@RunWith(RobolectricTestRunner.class)
public class AuthAndBondProtocolTest {

    @Test
    public void theRedeemDescriptionLoadsAndAFailedLoadCanBeRetried() throws Exception {
        LegacyTradeUser.login();
        Intent sell = new Intent(RuntimeEnvironment.getApplication(), FinanceSellActivity1.class)
                .putExtra("item_id", "1").putExtra("item_name", "活期理财");
        FinanceSellActivity1 page = Robolectric.buildActivity(FinanceSellActivity1.class, sell).setup().get();
        page.findViewById(R.id.finance_title_right_btn).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthAndBondProtocol.class.getName(), intent.getComponent().getClassName());

        AuthAndBondProtocol protocol = Robolectric.buildActivity(AuthAndBondProtocol.class, intent).setup().get();
        assertEquals("赎回说明", ((TextView) protocol.findViewById(R.id.baidu_finance_title)).getText().toString());
        WebView web = (WebView) protocol.findViewById(R.id.auth_bond_protocol_webview);
        ShadowWebView shadow = shadowOf(web);
        String url = intent.getStringExtra("url");
        // The terms page is expected to load the url extra that the redeem page put in the intent.
        assertEquals(url, shadow.getLastLoadedUrl());

        // the page fails to load: the error tip and the reload button show
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        // A failed load still ends with onPageFinished. The assertions below check that the error
        // state holds after it.
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, protocol.findViewById(R.id.webview_error_tip).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The title's right button serves as the reload button while the error shows.
        View reload = protocol.findViewById(R.id.finance_title_right_btn);
        assertEquals(View.VISIBLE, reload.getVisibility());

        // Loading about:blank first changes the last loaded URL. The next assertion can then show
        // that the reload click loaded the url again.
        web.loadUrl("about:blank");
        reload.performClick();
        assertEquals(url, shadow.getLastLoadedUrl());
        // loaded this time: the page shows again
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, protocol.findViewById(R.id.webview_error_tip).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
