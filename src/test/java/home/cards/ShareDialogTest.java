/*
 * Drives the share sheet end to end. A page's bridge message, sent through WebBridgeTest.prompt,
 * or a native share button opens a ShareDialog. The tests find channel items by label, tap them
 * and check the started intent, the clipboard or the JavaScript result loaded back into the page.
 * Each tap or bridge call is preceded by a 610 ms sleep so it is not swallowed as too soon after
 * the last. The last tests cover the WeChat screen with no WeChat installed and an adapter row
 * rebound from a greyed channel to an enabled one.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ad.active.PrizeDialog;
import com.baidu.finance.model.ad.RewardPropsBean;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.sylara.finance.AppServer;
import com.sylara.finance.common.qrcode.QRShareActivity;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.WebBridgeTest;
import com.sylara.finance.share.activity.WeiboShareActivity;
import com.sylara.finance.share.bean.QrShare;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Bridge message asking for a share. Its callbackName onShare is the page function that hears
     * the outcome (the Weibo test expects javascript:onShare(...)). smsContent becomes the SMS
     * body, and qrShare fills the QR card's title.
     */
    private static final String SHARE = "{\"method\":\"share\",\"callbackName\":\"onShare\",\"args\":{\"type\":\"2\",\"shareType\":\"0\","
            + "\"title\":\"理财\",\"content\":\"好产品\",\"linkUrl\":\"https://127.0.0.1/p\",\"smsContent\":\"看看 https://127.0.0.1/p\","
            + "\"qrShare\":{\"title\":\"扫码\",\"shareUrl\":\"https://127.0.0.1/p\"}}}";

    /** The item of the shown share sheet whose label is the given one. */
    private static View item(Dialog dialog, int row, String label) {
        // Only attached children can be searched, so the method scrolls to each adapter position
        // in turn. It lays the row out 1080 wide and at most 400 tall, then scans the attached
        // children for the label. An item past the first screenful is reached this way. With no
        // match, or an empty adapter, the AssertionError below is thrown.
        RecyclerView rv = dialog.findViewById(row);
        for (int position = 0; position < rv.getAdapter().getItemCount(); position++) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 400);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                // Assumes every attached child has a tv_share TextView; a child without one makes
                // the cast target null and throws a NullPointerException.
                if (label.equals(((TextView) child.findViewById(R.id.tv_share)).getText().toString())) {
                    return child.findViewById(R.id.layout_share);
                }
            }
        }
        throw new AssertionError("no item " + label);
    }

    private static Dialog share(WebActivity activity) throws InterruptedException {
        // a tap on the page, not sooner than the throttle lets one through
        Thread.sleep(610);
        // The sheet must be showing as soon as prompt returns, because the latest dialog is read
        // right after with no looper idling.
        WebBridgeTest.prompt(activity, SHARE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void aPageSharesBySmsAndQrCardWhileWeChatIsGreyWithoutTheApp() throws Exception {
        WebActivity activity = WebBridgeTest.open("https://127.0.0.1/notice/5");
        Dialog sheet = share(activity);
        // five channels scroll side by side, each as wide as its item: all fit on the screen
        RecyclerView row = sheet.findViewById(R.id.rv_share);
        // One measure and layout at full width; five attached children means every channel fits at
        // once and none is left off screen.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, 400);
        assertEquals(5, row.getChildCount());
        // the WeChat SDK reports WeChat absent: both its items are grey and take no tap
        assertFalse(item(sheet, R.id.rv_share, "微信好友").isEnabled());
        assertFalse(item(sheet, R.id.rv_share, "朋友圈").isEnabled());

        // The SMS tap is expected to dismiss the sheet and start ACTION_SENDTO carrying smsContent
        // as sms_body.
        item(sheet, R.id.rv_share, "手机短信").performClick();
        assertFalse(sheet.isShowing());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("看看 https://127.0.0.1/p", sms.getStringExtra("sms_body"));

        // The earlier sheet was dismissed by the SMS tap, so a new share call opens a fresh one
        // for the QR channel.
        item(share(activity), R.id.rv_share, "二维码").performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRShareActivity.class.getName(), card.getComponent().getClassName());
        // The card's title arrives as the serialized QrShare extra and must match the message's
        // qrShare title.
        assertEquals("扫码", ((QrShare) card.getSerializableExtra("qrshare")).title);

        // Weibo: its screen runs the share, whose stand-in fails, and the page hears it
        Dialog sheet2 = share(activity);
        // share() already slept before its bridge call; this second pause separates the Weibo tap
        // from that call.
        Thread.sleep(610);
        item(sheet2, R.id.rv_share, "新浪微博").performClick();
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
        // Only create() is run on the Weibo screen, then the test polls up to 100 times 10 ms,
        // idling the main looper, until the screen finishes itself.
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, weibo).create().get();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure reaches the page as a javascript: URL calling onShare with errorNo -1,
        // errorMsg error and empty data.
        assertEquals("javascript:onShare({\"errorNo\":-1,\"errorMsg\":\"error\",\"data\":\"\"})",
                shadowOf((WebView) WebBridgeTest.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void aPageWithAnEmptyQrCardStillShares() throws Exception {
        WebActivity activity = WebBridgeTest.open("https://127.0.0.1/notice/5");
        Thread.sleep(610);
        // Replaces the whole qrShare object with {}, a QR card with no fields, and still expects
        // the sheet to open.
        WebBridgeTest.prompt(activity, SHARE.replace("{\"title\":\"扫码\",\"shareUrl\":\"https://127.0.0.1/p\"}", "{}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
    }

    @Test
    public void theTitleBarShareButtonAlsoCopiesTheLink() throws Exception {
        WebActivity activity = WebBridgeTest.open("https://127.0.0.1/notice/5");
        // setTitleBar with showShareBtn turns the title bar's right image into a share button. It
        // is the test's first bridge call, so no pause comes before it.
        WebBridgeTest.prompt(activity, "{\"method\":\"setTitleBar\",\"args\":{\"title\":\"详情\",\"showShareBtn\":"
                + "{\"show\":true,\"shareType\":\"0\",\"title\":\"理财\",\"linkUrl\":\"https://127.0.0.1/p\"}}}");
        Thread.sleep(610);
        activity.findViewById(R.id.title_bar_rightimg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The copy item sits in the second row, rv_share2. The assertion expects the page's own
        // URL on the clipboard, not the linkUrl given to the button.
        item(sheet, R.id.rv_share2, "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://127.0.0.1/notice/5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The shared sheet offers the app's web page channels, and Weibo shares the given page. */
    private static void sharesOnTheAppsChannels(Activity activity, String link) throws InterruptedException {
        // Calling item() without a click only proves that both WeChat channels are present, since
        // item throws when a label is missing. With three items in all, Weibo is the third. The
        // Weibo intent's Share extra must carry the given link.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        assertEquals(3, ((RecyclerView) sheet.findViewById(R.id.rv_share)).getAdapter().getItemCount());
        item(sheet, R.id.rv_share, "微信好友");
        item(sheet, R.id.rv_share, "朋友圈");
        Thread.sleep(610);
        item(sheet, R.id.rv_share, "新浪微博").performClick();
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals(link, ((com.sylara.finance.share.bean.Share) weibo.getSerializableExtra("extra_share")).linkUrl);
    }

    @Test
    public void thePrizeAndTheCrowdfundingProjectShareOnTheAppsChannels() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The prize's share link comes from the first entry of shareInfoList in the parsed bean.
        RewardPropsBean prize = new Gson().fromJson("{\"rewardName\":\"加息券\",\"shareInfoList\":[{\"title\":\"周年庆\","
                + "\"linkUrl\":\"https://main.primary.example/prize\"}]}", RewardPropsBean.class);
        PrizeDialog dialog = new PrizeDialog(host, R.style.AdDialog, prize);
        dialog.show();
        Thread.sleep(610);
        dialog.findViewById(R.id.prize_share).performClick();
        sharesOnTheAppsChannels(host, "https://main.primary.example/prize");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdFundingProductDetailActivity.class)
                .putExtra("crowdFiancingId", "XF2001").putExtra("source", 0);
        // The detail screen is opened for project XF2001 with source 0, and the test waits for its
        // data before tapping share.
        CrowdFundingProductDetailActivity project = Robolectric.buildActivity(CrowdFundingProductDetailActivity.class, intent).setup().get();
        // the project, its goods and its state are in (no answer is left for the next test)
        TextView elements = project.findViewById(R.id.cf_product_elements_info);
        TextView state = project.findViewById(R.id.cf_product_status);
        AppServer.waitUntil(() -> "共4项".equals(elements.getText().toString()) && "众筹中 25%".equals(state.getText().toString()));
        Thread.sleep(610);
        project.findViewById(R.id.finance_title_right_btn).performClick();
        // The expected link is built from the project id given in the intent.
        sharesOnTheAppsChannels(project, "https://share.example/h5/cf_detail/XF2001");
    }

    @Test
    public void theWeChatScreenClosesWithoutSendingWhenWeChatIsAbsent() {
        // Scene 0 and a type 0 Share are supplied. After create() and one idle pass, the screen
        // must already be finishing, having sent nothing.
        Intent intent = new Intent().putExtra("extra_scene", 0)
                .putExtra("extra_share", new com.sylara.finance.share.bean.Share.Builder().setType(0).setTitle("理财")
                        .setLinkUrl("https://127.0.0.1/p").build());
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowGreyedForAbsentWeChatIsTappableAgainWhenReusedForSms() {
        // The first channel has a normal and a grey icon and id 1; the second has only an icon and
        // id 6.
        ShareAdapter adapter = new ShareAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new ShareChannel(R.drawable.share_wx_session, R.drawable.share_wx_session_gray, "微信好友", 1),
                new ShareChannel(R.drawable.share_sms, "手机短信", 6)));
        // One holder is created and then bound to both positions, as RecyclerView does when it
        // reuses a row. It must turn disabled for the greyed WeChat channel and enabled again for
        // SMS. Binding therefore has to set the enabled state in both cases.
        ShareAdapter.ShareViewHolder row = adapter.createItemViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindItemViewHolder(row, 0);
        assertFalse(row.itemLayout.isEnabled());
        adapter.bindItemViewHolder(row, 1);
        assertTrue(row.itemLayout.isEnabled());
    }
}
