/*
 * Walks the app's start screen by screen: the privacy screen from the launcher, then the splash,
 * the guide and the main screen. At each step it checks which screen is asked for next.
 * AppStart.open returns the activity for an intent and AppStart.nextScreen returns the intent
 * started after it, so each step is open, act, settle, read next. Other tests cover what lasts
 * between starts (the agreement and an unfinished guide), a tab chosen through the intent, and
 * pressing back twice to exit. The last test checks when a resume from the background asks for the
 * lock screen, driven through static fields on FinanceApplication.
 */
package com.sylara.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.home.HomeFragment;
import com.sylara.finance.investment.view.InvestmentFragment;
import com.sylara.finance.licai.ui.FinancialFragment;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.lock.LockActivity;
import com.sylara.finance.mine.ui.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start, from the launcher to the main screen, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the intent a launcher sends, aimed at the privacy screen as the app's entry.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), PrivacyActivity.class.getName());
    }

    /**
     * Agrees as a user would: the box is checked first, then start is pressed. settle lets the
     * resulting work finish before the launched intent is read and returned.
     */
    private static Intent agree(Activity privacy) throws Exception {
        ((CompoundButton) privacy.findViewById(R.id.privacy_checkbox)).setChecked(true);
        privacy.findViewById(R.id.privacy_start_btn).performClick();
        AppStart.settle();
        return AppStart.nextScreen();
    }

    /**
     * Returns the first visible fragment, or null if there is none. The tab checks rely on only
     * the current tab's fragment being visible.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void aFirstRunAgreesToPrivacyAndReachesTheMainScreenWhoseTabsShowTheirFragments() throws Exception {
        Activity privacy = AppStart.open(launcher());
        assertTrue(privacy.findViewById(R.id.privacy_protocol_layout).isShown());

        Intent splash = agree(privacy);
        assertEquals("com.baidu.finance.splashactivity", splash.getAction());
        AppStart.open(splash);
        Intent guide = AppStart.nextScreen();
        assertEquals(PrologueActivity.class.getName(), guide.getComponent().getClassName());
        Activity prologue = AppStart.open(guide);
        prologue.findViewById(R.id.prologue_start_btn).performClick();
        AppStart.settle();
        Intent home = AppStart.nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = (MainActivity) AppStart.open(home);
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // One bar child per tab, matched by index to the fragment classes listed below.
        assertEquals(4, bar.getChildCount());
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
        Class<?>[] tabs = {HomeFragment.class, FinancialFragment.class, InvestmentFragment.class, MineFragment.class};
        // Tapping from the last tab down to the first makes every tap a real switch; the final tap
        // returns to the home tab from another one.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Idles the main looper so the fragment transaction commits before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.getCurrentTab());
            assertEquals(tabs[i], shownFragment(main).getClass());
        }
    }

    @Test
    public void theAgreementIsRememberedSoALaterStartGoesStraightToTheSplash() throws Exception {
        agree(AppStart.open(launcher()));

        // A second start: the stored agreement hides the consent layout and sends the screen
        // straight on to the splash.
        Activity again = AppStart.open(launcher());
        assertEquals(View.GONE, again.findViewById(R.id.privacy_protocol_layout).getVisibility());
        assertEquals("com.baidu.finance.splashactivity", AppStart.nextScreen().getAction());
    }

    @Test
    public void aGuideLeftWithBackTwiceComesAgainAtTheNextStart() throws Exception {
        AppStart.open(agree(AppStart.open(launcher())));
        // A controller drives the guide so that, after back is pressed twice, the rest of its
        // lifecycle can be run as well.
        ActivityController<PrologueActivity> guide = Robolectric.buildActivity(PrologueActivity.class, AppStart.nextScreen()).setup();
        guide.get().onBackPressed();
        guide.get().onBackPressed();
        assertTrue(guide.get().isFinishing());
        // Finishing alone doesn't destroy the activity; pause, stop and destroy bring it down
        // before the app starts again.
        guide.pause().stop().destroy();

        // Starts again through the privacy screen and the splash; the screen after the splash must
        // again be the guide.
        AppStart.open(launcher());
        AppStart.open(AppStart.nextScreen());
        assertEquals(PrologueActivity.class.getName(), AppStart.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aTabGivenInTheIntentIsTheCurrentTab() throws Exception {
        // as FinanceRouter opens the main screen at a tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = (MainActivity) AppStart.open(intent);
        assertEquals(InvestmentFragment.class, shownFragment(main).getClass());
        assertEquals(2, main.getCurrentTab());
    }

    @Test
    public void backTwiceExitsTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The first back press only shows the toast and leaves the screen open; the second press,
        // right after, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Brings the main screen back the given time after the app went to the background. */
    private static Intent resumeAfterBackground(long millis) {
        // Arms lockRequired and puts the background time millis into the past. Then a fresh main
        // screen is built, which runs the resume check against these static fields.
        FinanceApplication.lockRequired = true;
        FinanceApplication.lastBackgroundTime = System.currentTimeMillis() - millis;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Null when no screen was started, meaning no lock was asked for.
        return AppStart.nextScreen();
    }

    @Test
    public void aResumeLongAfterGoingToTheBackgroundLocksOnlyALoggedInUser() {
        // 181 s in the background with nobody logged in starts nothing, yet still clears the flag.
        assertNull(resumeAfterBackground(181_000));
        assertFalse(FinanceApplication.lockRequired);

        SapiAccount account = new SapiAccount();
        account.uid = "1";
        account.bduss = "tester";
        account.displayname = "tester";
        // Logs an account in and saves a lock pattern with an index, so this user now has a lock
        // to show.
        SapiAccountManager.getInstance().validate(account);
        AccountPatternStore.getInstance(RuntimeEnvironment.getApplication()).savePattern("0124");
        AccountPatternStore.setPatternIndex(5);
        // After 10 s nothing starts and the flag clears; after 181 s the same logged-in user gets
        // the lock screen.
        assertNull(resumeAfterBackground(10_000));
        assertFalse(FinanceApplication.lockRequired);
        Intent lock = resumeAfterBackground(181_000);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
    }
}
