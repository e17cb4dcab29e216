/*
 * Tests the mine tab's header and rows, each built straight on a plain Activity after
 * FreshProcess.reset(). Data comes from JSON parsed by Gson into MineData or MyTab, and right()
 * reads a row's right-hand text only after its pending bindings run. The header test covers the
 * amounts, the eye icon, the callback order on two taps, the flag stored under a uid-prefixed key
 * in CommonConfig, and the "****" masking that rows also follow. The other tests check which part
 * of the data each row shows and that a row needing login, while logged out, records its tag and
 * then hands the click to login.
 */
package com.baidu.finance.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.mine.ItemClickEvent;
import com.google.gson.Gson;
import com.sylara.finance.FreshProcess;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.mine.MyTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import home.cards.CommonConfig;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FreshProcess.reset() runs before the host activity is built, so each test begins from
        // the state reset leaves rather than from what an earlier test stored.
        FreshProcess.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T> T json(String text, Class<T> type) {
        // A new Gson per call; fields missing from the JSON keep their Java defaults, null or 0.
        return new Gson().fromJson(text, type);
    }

    private static String right(MineItemRoot row) {
        // Data binding applies changes lazily; forcing pending bindings here keeps the read from
        // returning the previous text.
        row.binding.executePendingBindings();
        return row.binding.rightText.getText().toString();
    }

    @Test
    public void theHeaderShowsTheAmountsAndItsEyeKeepsTheStateWhileTheRowsFollowIt() {
        MineTabHeaderLogin header = new MineTabHeaderLogin(activity);
        header.setData(json("{\"disPlayTotalAsset\":\"2,672.48\",\"disPlayLatestTotalIncome\":\"1.20\","
                + "\"disPlayTotalIncome\":\"88.00\"}", MineData.class));
        assertEquals("2,672.48", ((TextView) header.findViewById(R.id.mine_total)).getText().toString());
        assertEquals("1.20", ((TextView) header.findViewById(R.id.mine_latest)).getText().toString());

        // an account with no stored state shows the open eye, as its first tap closes it
        header.setEyeState();
        assertEquals(R.mipmap.mine_eye_open,
                shadowOf(((ImageView) header.findViewById(R.id.mine_eye)).getDrawable()).getCreatedFromResId());

        List<String> calls = new ArrayList<>();
        header.setEyeCallBack(new MineTabHeaderLogin.EyeCallBack() {
            @Override
            public void eyeOpenCallBack() {
                calls.add("open");
            }

            @Override
            public void eyeCloseCallBack() {
                calls.add("close");
            }
        });
        // Two taps starting from the open state fire close first, then open, so the callbacks must
        // come in that order.
        header.findViewById(R.id.mine_eye).performClick();
        header.findViewById(R.id.mine_eye).performClick();
        assertEquals("[close, open]", calls.toString());
        // The default is false, so this passes only if true was actually stored under the
        // uid-prefixed show_eye key.
        assertTrue(CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("show_eye"), false));
        // Closing the header masks the total with "****", and the eye state read back afterward is
        // false.
        header.setHeaderClose("");
        assertEquals("****", ((TextView) header.findViewById(R.id.mine_all)).getText().toString());
        assertFalse(header.getEysState(""));

        // A fresh row shows its "--" placeholder before any data arrives.
        MineItemRoot row = new MineItemRoot(activity, null, null, R.mipmap.mine_invite, "余额", "--", "暂无",
                MineData.class.getName(), "disPlayTotalFixedDeposit", true, true, true, null, "");
        assertEquals("--", right(row));
        // Turning the eye off masks the row's value with "****", the same mask the header uses.
        row.setEyeState(false);
        assertEquals("****", right(row));
    }

    @Test
    public void eachRowShowsItsOwnPartOfTheTabData() {
        MyTab tab = json("{\"authStatus\":4,\"isBindCard\":2,\"invitationDesc\":\"邀请有礼\"}", MyTab.class);
        MineAuthorizationView auth = new MineAuthorizationView(new MineItemRoot.Builder(activity, null, null,
                R.mipmap.mine_invite, "实名认证", true));
        // authStatus 4 gives the under-review text with the auth icon visible; setting state 0
        // below clears the text to empty.
        auth.refreshView(tab);
        assertEquals("身份证审核中", right(auth));
        assertEquals(View.VISIBLE, auth.binding.authIcon.getVisibility());
        auth.setAuthState(0);
        assertEquals("", right(auth));

        MineBankCardView card = new MineBankCardView.MineBankCardBuilder(activity, null, null, R.mipmap.mine_invite,
                "银行卡", true).build();
        // isBindCard 2 from the same tab data gives the bound-card text.
        card.refreshView(tab);
        assertEquals("已绑定", right(card));

        MineFixedView fixed = new MineFixedView.MineFixedBuilder(activity, null, null, R.mipmap.mine_invite,
                "定期", true).build();
        fixed.refreshView(json("{\"disPlayTotalFixedDeposit\":\"500.00\"}", MineData.class));
        assertEquals("500.00", right(fixed));
        // A later refresh that carries an unpaid count replaces the amount with that count's
        // description and paints it color_fa6446.
        fixed.refreshView(json("{\"unpaidValidTransCount\":2,\"unpaidValidTransCountDesc\":\"2笔待支付\"}", MineData.class));
        assertEquals("2笔待支付", right(fixed));
        assertEquals(activity.getResources().getColor(R.color.color_fa6446), fixed.binding.rightText.getCurrentTextColor());

        MineExtraView extra = new MineExtraView(activity, null, null, "", "基金", "--", "暂无", false, false, true, 3, null, "");
        // The row is built for type 3; the list's type 3 entry has an empty amount, so the row
        // falls back to its "暂无" text instead of showing the type 1 amount.
        extra.refreshView(json("{\"elseAssetList\":[{\"type\":1,\"amount\":\"9.00\"},{\"type\":3,\"amount\":\"\"}]}", MineData.class));
        assertEquals("暂无", right(extra));
    }

    @Test
    public void aRowThatNeedsLoginHandsItsClickToTheLoginWhileLoggedOut() {
        List<String> events = new ArrayList<>();
        ItemClickEvent open = () -> events.add("open");
        // setClickRecord receives the row's mtj tag, not its title, which is why "asset" is what
        // gets recorded.
        MineItemRoot row = new MineItemRoot.Builder(activity, event -> events.add("login"), open,
                R.mipmap.mine_invite, "我的资产", false).setMtjTag("asset").setClickRecord(title -> events.add(title)).build();
        row.binding.getRoot().performClick();
        // The login handoff is checked after the main looper drains, so posted work has already
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // Tag first, then login; "open" never shows up, so the row's own action is not run while
        // logged out.
        assertEquals("[asset, login]", events.toString());
    }
}
