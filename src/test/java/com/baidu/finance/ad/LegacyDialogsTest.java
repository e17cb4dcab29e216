/*
 * Drives three promotional dialogs on a bare Robolectric activity: the home ad dialog with its
 * show-frequency rules, the award dialog titled from a coupon bean, and the prize dialog that
 * reveals its value before linking out. Ads and beans are built from JSON strings with Gson. Links
 * are checked through the intent the activity was asked to start, read from its shadow.
 * FreshProcess.reset runs before each test, so per-process state left by an earlier test does not
 * carry over.
 */
package com.baidu.finance.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ad.active.PrizePriceDialog;
import com.baidu.finance.app.award.AwardDialog;
import com.baidu.finance.model.ad.RewardPropsBean;
import com.google.gson.Gson;
import com.sylara.finance.FreshProcess;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.AlertResponseBean;
import com.sylara.finance.app.model.ad.HomeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LegacyDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an ad bean from JSON with the fields the dialog reads: id, show style, show flag, end
     * time in epoch milliseconds, and an inner jump of type 1 to a fixed URL.
     */
    private HomeAd.RetInfoBean ad(String id, String style, long endTime) {
        return new Gson().fromJson("{\"adId\":\"" + id + "\",\"adShowStyle\":\"" + style + "\",\"show\":true,"
                + "\"endTime\":" + endTime + ",\"adInnerJump\":{\"innerJumpType\":1,"
                + "\"innerJumpUrl\":\"https://main.primary.example/act\"}}", HomeAd.RetInfoBean.class);
    }

    /**
     * Shows the dialog and dismisses it at once, returning whether it actually appeared, so the
     * next call starts with no dialog open.
     */
    private boolean shows(HomeAd.RetInfoBean info) {
        AdDialog dialog = new AdDialog(new ColorDrawable(0xffe84c3d), activity, info);
        dialog.show();
        boolean showing = dialog.isShowing();
        dialog.dismiss();
        return showing;
    }

    @Test
    public void theHomeAdShowsOnceAndItsImageOpensItsPage() {
        // 86400000 ms is 24 hours, so this ad has not ended yet.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        AdDialog dialog = new AdDialog(new ColorDrawable(0xffe84c3d), activity, ad("a1", "3", tomorrow));
        dialog.show();
        assertTrue(dialog.isShowing());
        // Clicking the image is expected to start the web page and close the dialog.
        dialog.findViewById(R.id.dialog_ad_image).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://main.primary.example/act", web.getStringExtra(WebBrowser.WEB_URL_KEY));
        assertFalse(dialog.isShowing());

        // style 3: once per ad; style 2: once a day; an ended ad never
        assertFalse(shows(ad("a1", "3", tomorrow)));
        // a2 has not been shown before, so the first call shows it and the second call, on the
        // same day, is refused.
        assertTrue(shows(ad("a2", "2", tomorrow)));
        assertFalse(shows(ad("a2", "2", tomorrow)));
        // An end time one second in the past makes the ad ended, although its id is new and its
        // style would allow a first show.
        assertFalse(shows(ad("a3", "3", System.currentTimeMillis() - 1000)));
    }

    @Test
    public void theAwardDialogTitlesItselfFromTheCoupon() {
        // titleCSS asks to colour one character starting at index 5 of the title. The assertions
        // check only the plain text.
        AlertResponseBean alert = new Gson().fromJson("{\"alertResponse\":{\"title\":\"恭喜获得 8 元红包\","
                + "\"subTitle\":\"已放入账户\",\"titleCSS\":{\"startIndex\":5,\"length\":1,\"colorValue\":\"#EC4634\"}}}",
                AlertResponseBean.class);
        AwardDialog dialog = new AwardDialog(activity);
        // The adapter only has to supply the coupon. Its view holder inflates a layout that no
        // assertion inspects, and binding does nothing.
        dialog.setAdapter(new AwardDialog.AwardAdapter<AwardDialog.BindingViewHolder>() {
            @Override
            protected AwardDialog.BindingViewHolder onCreateViewHolder(android.view.ViewGroup parent) {
                return new AwardDialog.BindingViewHolder(android.databinding.DataBindingUtil.inflate(
                        activity.getLayoutInflater(), R.layout.mine_item_view_root, parent, false)) {
                };
            }

            @Override
            protected void onBindViewHolder(AwardDialog.BindingViewHolder viewHolder) {
            }

            @Override
            public AlertResponseBean.CouponBean getCoupon() {
                return alert.getAlertResponse();
            }
        });
        dialog.show();
        // The title and subtitle are expected to come straight from the coupon's title and
        // subTitle.
        assertEquals("恭喜获得 8 元红包", ((TextView) dialog.findViewById(R.id.award_base_dialog_title)).getText().toString());
        assertEquals("已放入账户", ((TextView) dialog.findViewById(R.id.award_base_dialog_subtitle)).getText().toString());
        dialog.findViewById(R.id.award_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePrizeOpensToShowItsValueAndLeadsToItsPage() throws Exception {
        RewardPropsBean prize = new Gson().fromJson("{\"title\":\"周年庆\",\"rewardName\":\"加息券\","
                + "\"rewardValue\":\"0.5%\",\"linkURL\":\"https://main.primary.example/prize\"}", RewardPropsBean.class);
        PrizePriceDialog dialog = new PrizePriceDialog(activity, R.style.AdDialog, prize);
        dialog.show();
        // Runs any posts pending on the main looper, so setup the dialog posted is done before its
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View prizeView = dialog.findViewById(R.id.prize_view);
        // Before the open button is pressed, the prize view is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, prizeView.getVisibility());
        dialog.findViewById(R.id.prize_open).performClick();
        assertEquals(View.VISIBLE, prizeView.getVisibility());
        assertEquals("0.5%", ((TextView) dialog.findViewById(R.id.prize_price)).getText().toString());
        assertEquals("加息券", ((TextView) dialog.findViewById(R.id.prize_name)).getText().toString());
        // The detail button is expected to close the dialog and open the link from linkURL.
        dialog.findViewById(R.id.prize_detail).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://main.primary.example/prize",
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebBrowser.WEB_URL_KEY));
    }
}
