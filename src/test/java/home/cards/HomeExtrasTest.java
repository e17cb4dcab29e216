/*
 * Drives the app's screens under Robolectric against the in-process FinanceServer store to check
 * the home popups, system notices, privacy reminder, coupon and mission dialogs, rating dialog,
 * tip bubble, floating and pull-down ads, and title bar. Each test seeds server data with serve,
 * starts MainActivity through startMain or builds a screen directly, then polls with waitFor, or
 * runs settle when it asserts that something must not appear; both drain the main looper so work
 * posted to the main thread runs. loggedIn runs before every test, so each one starts with a user
 * logged in and the lock flag off. Dialogs are observed through ShadowDialog's latest dialog, and
 * opened pages through the WEB_URL_KEY extra of the next started activity.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sylara.finance.AppServer;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.MainActivity;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ad.NoticeAd;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.WebBridgeTest;
import com.sylara.finance.common.webview.core.FNWebAppInterface;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.coupon.CouponAdDialog;
import com.sylara.finance.dialogtemplates.SingleButtonPopupDialog;
import com.sylara.finance.dialogtemplates.WebPopupDialog;
import com.sylara.finance.message.MessageActivity;
import com.sylara.finance.settings.AboutActivity;
import com.sylara.finance.suspendad.SuspendAdView;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.bubblewindow.BubblePopWindow;
import com.sylara.finance.widget.homebar.HomeTabItem;
import com.sylara.finance.widget.homerefresh.HomePullToRefreshBase;
import com.sylara.finance.widget.titlebar.DotView;
import com.sylara.finance.widget.titlebar.HomeTitleBar;

import finance.server.FinanceServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    /**
     * Runs before each test, so the same user is logged in and the lock flag is cleared before any
     * activity is built.
     */
    @Before
    public void loggedIn() {
        AppServer.login("alice");
        // past the start's lock check
        FinanceApplication.lockRequired = false;
    }

    /** Waits up to 20 s for the condition, running the main thread's work meanwhile. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for at most 1000 rounds (1000 × 20 ms = 20 s) and stops as soon as the
        // condition holds; each round drains the main looper so callbacks and responses delivered
        // to the main thread can run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a condition that became true on
        // the last idle is still reported as true; false means the wait timed out.
        return condition.getAsBoolean();
    }

    /** Runs the main thread's work for 2 s: for what must not come. */
    static void settle() throws InterruptedException {
        // Unlike waitFor this never stops early: it always runs all 100 rounds of 20 ms, so
        // assertions after it see everything the main thread did in that time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean shows(Class<? extends Dialog> type) throws InterruptedException {
        // Only the most recent dialog is checked, so a match that is later covered by a dialog of
        // another type is not reported.
        return waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The server holds the item (JSON) under the name in the area. */
    static void serve(String area, String name, String json) {
        // The JSON text is parsed into a Gson tree before it is added to the area, so the tests
        // can write server data as plain string literals.
        FinanceServer.store().area(area).add(name, new JsonParser().parse(json));
    }

    /** The main screen, with no privacy change pending on the server (its reminder would go first). */
    static ActivityController<MainActivity> startMain() {
        // The privacy entry is removed first; the privacy test, which needs the reminder, builds
        // MainActivity directly instead of calling this.
        FinanceServer.store().area("app").remove("privacy");
        // the server's cap of popups a day on the tabs
        serve("app", "extendInfo", "{\"maxAlertTimes\":5,\"alertInterval\":0}");
        // setup() takes the activity through create, start and resume, so the returned controller
        // holds a resumed screen; tests that later pause and resume it keep the controller.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity mainScreen() {
        return startMain().get();
    }

    /** A tap not sooner than the app's click throttle lets one through. */
    static void tap(View view) throws InterruptedException {
        // Sleeps on the real clock before every click, so consecutive taps in one test are at
        // least 610 ms apart.
        Thread.sleep(610);
        view.performClick();
    }

    static String nextWebPage(Activity activity) {
        // Pops the next started intent, so a second call sees the one after it; returns null when
        // nothing was started, and also null if the intent carries no WEB_URL_KEY extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra(WebBrowser.WEB_URL_KEY);
    }

    /**
     * One server popup of template 1 for display page 0, with a single button whose jump link the
     * first test expects to be opened; the same item is served in two tests.
     */
    private static final String POPUP = "{\"id\":\"p1\",\"adType\":2,\"templateNo\":1,\"noticeTitle\":\"新品上线\","
            + "\"noticeContent\":\"限时加息\",\"displayPage\":0,\"adShowMode\":3,\"onlineTime\":0,\"offlineTime\":4102444800000,"
            + "\"btnList\":[{\"buttonDesc\":\"去看看\",\"buttonJump\":\"https://main.primary.example/act/1\"}]}";

    @Test
    public void aTemplatePopupOfTheServerShowsOnceOnTheHomeTab() throws Exception {
        // Served as a one-element list before the screen is started.
        serve("ad", "popUpLists", "[" + POPUP + "]");
        MainActivity main = mainScreen();
        assertTrue(shows(SingleButtonPopupDialog.class));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("新品上线", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the red button must both close the popup and start the web screen with the
        // button's link.
        tap(popup.findViewById(R.id.btn_red));
        assertFalse(popup.isShowing());
        assertEquals("https://main.primary.example/act/1", nextWebPage(main));

        // shown once: back on the home tab the popup is asked for again, and stays away
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // Clicking tab 1 and then tab 0 leaves the home tab and comes back; settle then gives a
        // second popup the full 2 s to appear.
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        settle();
        // The latest dialog is still the closed one, so no new popup was created.
        assertEquals(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePopupShowsWhenAnotherUserWhoseIdHoldsThisOnesWasCountedToday() throws Exception {
        // Records today's date in the same yyyy-MM-dd form, so the count entry written next is one
        // for today.
        CommonConfig.getInstance().putString("SYSTEM_TIME", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        // The entry counts one popup today for a user id that holds the logged-in id as its
        // prefix; the popup must still show, so that count is not taken as the current user's.
        CommonConfig.getInstance().putString("DIALOG_ALERTTIME_AND_USER", "alice2:1;");
        serve("ad", "popUpLists", "[" + POPUP + "]");
        mainScreen();
        assertTrue(shows(SingleButtonPopupDialog.class));
    }

    /** The dialog of a queued item that did not show yet. */
    private static Dialog queuedDialog(Class<? extends Dialog> type) throws Exception {
        // Reads DialogQueue's private queue list and each item's private dialog field by
        // reflection; getDeclaredField throws NoSuchFieldException if either field name no longer
        // matches.
        Field queue = DialogQueue.class.getDeclaredField("queue");
        Field dialog = DialogItem.class.getDeclaredField("dialog");
        queue.setAccessible(true);
        dialog.setAccessible(true);
        // Returns the first queued item whose dialog is of the given type, in queue order.
        for (Object item : (List<?>) queue.get(DialogQueue.getInstance())) {
            if (type.isInstance(dialog.get(item))) {
                return (Dialog) dialog.get(item);
            }
        }
        return null;
    }

    @Test
    public void aWebPopupShowsWhenItsPageHasRenderedAndItsLinkOpensTheWebScreen() throws Exception {
        // adType 1 with a webViewUrl, unlike the template popup above, which carries a title and
        // buttons.
        serve("ad", "popUpLists", "[{\"id\":\"w1\",\"adType\":1,\"webViewUrl\":\"https://main.primary.example/popup/1\","
                + "\"displayPage\":0,\"adShowMode\":2,\"onlineTime\":0,\"offlineTime\":4102444800000}]");
        MainActivity main = mainScreen();
        assertTrue(waitFor(() -> {
            try {
                return queuedDialog(WebPopupDialog.class) != null;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a reflection failure is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
        }));
        Dialog popup = queuedDialog(WebPopupDialog.class);
        // The dialog is queued but not shown until its page reports that rendering has finished.
        assertFalse(popup.isShowing());
        WebView page = popup.findViewById(R.id.web_view);
        assertEquals("https://main.primary.example/popup/1", shadowOf(page).getLastLoadedUrl());
        // Fetches the object registered on the WebView under the name AndroidDXM, so the test can
        // call it the way the page's script would.
        FNWebAppInterface dxm = (FNWebAppInterface) shadowOf(page).getJavascriptInterface("AndroidDXM");
        dxm.setRenderFinished();
        // Lets any work that setRenderFinished left on the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // Waits past the click throttle just as tap does, because dialogLink is called directly
        // here and not through a view.
        Thread.sleep(610);
        dxm.dialogLink("https://main.primary.example/act/2");
        assertFalse(popup.isShowing());
        assertEquals("https://main.primary.example/act/2", nextWebPage(main));
    }

    @Test
    public void aPageRaisesASystemNoticeOnceAndItsButtonOpensTheLink() throws InterruptedException {
        // A page message that calls callSystemPopup with one notice and one button; the second
        // prompt at the end reuses this exact text.
        String notice = "{\"method\":\"callSystemPopup\",\"args\":{\"data\":[{\"id\":7,\"noticeTitle\":\"系统维护\","
                + "\"noticeContent\":\"今晚停机\",\"popUpPosition\":31,\"onlineTime\":0,\"offlineTime\":4102444800000,"
                + "\"buttonInfoList\":[{\"buttonType\":1,\"buttonDesc\":\"详情\",\"buttonJump\":\"https://main.primary.example/notice/7\"}]}]}}";
        // WebBridgeTest opens a web screen and feeds the message as its page's prompt; the dialog
        // is read right after with no wait.
        WebActivity page = WebBridgeTest.open("https://main.primary.example/fund/1");
        WebBridgeTest.prompt(page, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        assertEquals("系统维护", ((TextView) dialog.findViewById(R.id.notice_dialog_title)).getText().toString());
        ViewGroup buttons = dialog.findViewById(R.id.notice_dialog_button_layout);
        // The notice's buttons are children of the button layout; the first one is the only button
        // here.
        tap(buttons.getChildAt(0));
        assertFalse(dialog.isShowing());
        assertEquals("https://main.primary.example/notice/7", nextWebPage(page));

        // a notice that has been shown is not shown again
        WebBridgeTest.prompt(page, notice);
        // The same message again leaves the latest dialog unchanged, so no second NoticeDialog was
        // made.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSystemNoticeWithoutButtonsShows() {
        WebActivity page = WebBridgeTest.open("https://main.primary.example/fund/1");
        // buttonInfoList is null rather than an empty list, and the dialog must still be built and
        // shown.
        WebBridgeTest.prompt(page, "{\"method\":\"callSystemPopup\",\"args\":{\"data\":[{\"id\":8,\"noticeTitle\":\"系统维护\","
                + "\"noticeContent\":\"今晚停机\",\"popUpPosition\":31,\"onlineTime\":0,\"offlineTime\":4102444800000,\"buttonInfoList\":null}]}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
    }

    @Test
    public void aChangeOfThePrivacyTermsIsAskedUntilAgreedAndTheSigningSentBack() throws Exception {
        // Sets a fixed ANDROID_ID before the screen starts, so the device id the app reports is
        // settled before the privacy flow begins.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Built directly rather than through startMain, so the server's privacy entry is kept and
        // the reminder appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shows(PrivacyRemindFirstDialog.class));
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("我们更新了隐私政策", ((TextView) first.findViewById(R.id.privacy_dialog_text)).getText().toString());
        // declined: asked once more
        first.findViewById(R.id.close_text).performClick();
        // The second dialog is read without waiting, so the close click must show it straight
        // away.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof PrivacyRemindSecondDialog && second.isShowing());
        second.findViewById(R.id.privacy_dialog_button).performClick();
        assertFalse(second.isShowing());
        // The device id is wrapped in quotes and parsed, so it compares equal to a JSON string
        // element in the server's signed list.
        JsonElement device = new JsonParser().parse("\"" + LoginManager.getCuid() + "\"");
        assertTrue(waitFor(() -> FinanceServer.store().list("app", "signed").contains(device)));
    }

    @Test
    public void aLoggedInUserGetsTheCouponAndTheNewUserMissionDialogs() throws Exception {
        serve("ad", "couponDialog", "{\"alertType\":2,\"messageId\":\"m1\",\"title\":\"送你一张加息券\","
                + "\"buttonTitle\":\"去使用\",\"openUrl\":\"https://main.primary.example/coupon/1\"}");
        serve("ad", "missionAlert", "{\"type\":1,\"alertShow\":true,\"title\":\"新手任务\","
                + "\"userAwardList\":[{\"awardTitle\":\"首投奖励\",\"awardSubTitle\":\"10元红包\"}]}");
        MainActivity main = mainScreen();
        // Only one of the two dialogs may show at first, whichever of them comes first.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == 1));
        // one at a time: the second waits until the first is closed and the screen comes back
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // Leaving the home tab and coming back lets the waiting dialog show now that the first one
        // is closed.
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == 2));
        // The order is not fixed, so the pair is sorted by type: if the first dialog is a
        // CouponDialog it is the mission dialog and the latest is the coupon, otherwise the other
        // way round.
        Dialog coupon = first instanceof CouponDialog ? ShadowDialog.getLatestDialog() : first;
        Dialog mission = first instanceof CouponDialog ? first : ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof CouponAdDialog && mission instanceof CouponDialog);
        assertEquals("新手任务", ((TextView) mission.findViewById(R.id.award_base_dialog_title)).getText().toString());
        // The coupon dialog's button must open the link given in openUrl.
        tap(coupon.findViewById(R.id.coupon_ad_button));
        assertEquals("https://main.primary.example/coupon/1", nextWebPage(main));
    }

    @Test
    public void theRatingDialogComesAfterALongEnoughStayAndNoMoreOftenThanTheServerAllows() throws Exception {
        // displayNum is 1; the second stay further down must not bring the dialog back.
        serve("ad", "favorableComment", "{\"id\":3,\"popupType\":1,\"stayTime\":0,\"stayNum\":1,\"displayNum\":1,\"modifyTime\":\"t1\"}");
        ActivityController<MainActivity> main = startMain();
        settle();
        // No dialog at start: the rating dialog waits for a stay and a return.
        assertNull(ShadowDialog.getLatestDialog());
        // a stay of over a second (the server's stay time is 0 s), then back to the app
        Thread.sleep(1100);
        // pause().stop() followed by start().resume() sends the screen to the background and back
        // after a stay of 1.1 s.
        main.pause().stop();
        main.start().resume();
        assertTrue(shows(PraiseDialog.class));
        Dialog rating = ShadowDialog.getLatestDialog();
        // The rating dialog is closed with its close icon, not by rating.
        rating.findViewById(R.id.iv_close).performClick();

        Thread.sleep(1100);
        main.pause().stop();
        main.start().resume();
        settle();
        // After a second stay the latest dialog is still the closed one, so the limit from
        // displayNum held.
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root is checked before its children and the children left
        // to right, so the first match in layout order is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves return
        // null after the type check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aServerTipBubblesOverTheMeTabTillTappedAndTheNextComesAfterABreak() throws Exception {
        // a user who has seen the fund tab's guide
        CommonConfig.getInstance().putBoolean("INVESTMENT_BUBBLE_GUIDE", false);
        // Two tips are served; the first is shown at start and the second only after the first has
        // been tapped and the app comes back from the background.
        serve("mine", "tips", "[{\"alterType\":2,\"alertTypeEnum\":{\"alertType\":2},\"alertDesc\":\"加息券到账\","
                + "\"alertUrl\":\"https://main.primary.example/tip/2\"},{\"alterType\":3,\"alertTypeEnum\":{\"alertType\":3},"
                + "\"alertDesc\":\"风险测评将过期\",\"alertUrl\":\"https://main.primary.example/tip/3\"}]");
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        BubblePopWindow bubble = main.findViewById(R.id.main_bubble_view);
        TextView text = bubble.findViewById(R.id.bubble_text);
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // The me tab is the last child of the bottom bar.
        HomeTabItem me = (HomeTabItem) bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(waitFor(bubble::isShowing));
        assertEquals("加息券到账", text.getText().toString());
        assertTrue(me.isPointVisible());

        // A tap on the bubble must hide it, clear the tab's red point and open the tip's link.
        tap(bubble);
        assertFalse(bubble.isShowing());
        assertFalse(me.isPointVisible());
        assertEquals("https://main.primary.example/tip/2", nextWebPage(main));
        // the server hears that the tip was seen; back from the background the next one shows
        assertTrue(waitFor(() -> CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("bubble_response"), false)));
        controller.pause().stop();
        controller.start().resume();
        // Both the showing state and the second tip's text are waited for, since the same bubble
        // view shows each tip.
        assertTrue(waitFor(() -> bubble.isShowing() && "风险测评将过期".equals(text.getText().toString())));
    }

    @Test
    public void theFloatingAdOfTheHomePageOpensItsPage() throws Exception {
        serve("ad", "suspendAds", "[{\"id\":\"f1\",\"position\":1,\"imageUrl\":\"https://main.primary.example/files/ad.png\","
                + "\"jumpUrl\":\"https://main.primary.example/float/1\",\"closeType\":1,\"dayNum\":1}]");
        MainActivity main = mainScreen();
        // The ad view is searched for by type from the window's decor view until it has been
        // added.
        assertTrue(waitFor(() -> find(main.getWindow().getDecorView(), SuspendAdView.class) != null));
        SuspendAdView ad = find(main.getWindow().getDecorView(), SuspendAdView.class);
        // The image inside the floating ad is what opens its jumpUrl.
        tap(ad.findViewById(R.id.iv_image));
        assertEquals("https://main.primary.example/float/1", nextWebPage(main));
    }

    @Test
    public void theHomeSkinAdOpensItsPageWhenTheListIsPulledFarDown() throws Exception {
        serve("ad", "homeSkinAd", "{\"showAdType\":\"1\",\"adTips\":[\"下拉有惊喜\",\"松手去看看\"],"
                + "\"adUrl\":\"https://main.primary.example/skin/1\"}");
        MainActivity main = mainScreen();
        HomePullToRefreshBase<?> list = main.findViewById(R.id.home_main_list);
        // Waits until the list allows both the pull ad and pulling to refresh, which the served
        // skin ad is expected to turn on.
        assertTrue(waitFor(() -> list.getPullShowEnabled() && list.canPullRefresh()));
        // All the events share one timestamp; only their coordinates change.
        long time = SystemClock.uptimeMillis();
        // Down at y 100, then moves in 50-pixel steps from 150 to 1500 (28 moves) and up at 1500:
        // a pull of 1400 pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1500, 0));
        // the ad opens once the header has slid away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // peekNextStartedActivity does not consume the intent, so nextWebPage below can still read
        // it.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals("https://main.primary.example/skin/1", nextWebPage(main));
    }

    @Test
    public void theTitleBarScansOpensTheMessagesWithTheirUnreadCountAndHidesTheAmounts() throws Exception {
        // Same setup as startMain, except that extendInfo also carries scanState 1 so the scan
        // button is offered.
        FinanceServer.store().area("app").remove("privacy");
        serve("app", "extendInfo", "{\"maxAlertTimes\":5,\"alertInterval\":0,\"scanState\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTitleBar bar = main.findViewById(R.id.home_title_bar_login);
        TextView assets = main.findViewById(R.id.home_header_total_assets);
        // The total assets are checked as formatted text; the eye click then replaces them with
        // four asterisks.
        assertTrue(waitFor(() -> "12,580.36".equals(assets.getText().toString())));
        main.findViewById(R.id.home_header_eye).performClick();
        assertTrue(waitFor(() -> "****".equals(assets.getText().toString())));

        // a count that comes before the title bar is bound shows when the home page comes back
        int unread = FinanceServer.store().list("message", "messages").size();
        assertTrue(waitFor(() -> PrefStore.HomeRedDot.getHomeRedDotNum() == unread));
        ViewGroup tabs = main.findViewById(R.id.bottom_bar);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        DotView dot = find(bar, DotView.class);
        // The dot must be visible and hold a view with the count's text.
        assertTrue(waitFor(() -> dot.getVisibility() == View.VISIBLE && ViewTexts.find(dot, String.valueOf(unread)) != null));
        View scan = bar.findViewById(R.id.title_bar_rightimg3);
        assertTrue(waitFor(() -> scan.getVisibility() == View.VISIBLE));
        tap(scan);
        // getNextStartedActivity consumes the intent, so the messages check below reads the next
        // one.
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(bar.getRightImg());
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the messages resets the stored red dot count to 0.
        assertEquals(0, PrefStore.HomeRedDot.getHomeRedDotNum());
    }

    @Test
    public void aPopupQueuedWithoutAScreenShowsOnTheNextScreenNotOnOneThatCloses() throws Exception {
        // Clears both the waiting queue and the current item of the shared DialogQueue, so nothing
        // left over from earlier is shown.
        DialogQueue.getInstance().clearQueue();
        DialogQueue.getInstance().clearCurrent();
        ActivityController<AboutActivity> closing = Robolectric.buildActivity(AboutActivity.class).setup();
        NoticeAd.NoticeAdBean notice = new NoticeAd.NoticeAdBean();
        notice.setNoticeTitle("公告");
        notice.setNoticeContent("系统维护");
        notice.setOfflineTime(4102444800000L);
        // GLOBAL_POSITION as the show position, so the notice is not tied to one tab.
        notice.setShowPosition(DialogModuleBase.GLOBAL_POSITION);
        NoticeDialogModule popup = new NoticeDialogModule();
        popup.setModule(notice);
        // queued with the application at hand, no screen
        DialogQueue.getInstance().enqueue(popup, RuntimeEnvironment.getApplication());
        // The only screen is destroyed right after the queueing, and the popup must not show on
        // it.
        closing.pause().stop().destroy();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(AboutActivity.class).setup();
        // The next screen's setup shows the queued notice at once, with no wait.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
    }
}
