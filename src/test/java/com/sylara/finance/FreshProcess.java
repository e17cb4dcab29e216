package com.sylara.finance;

import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;

import com.baidu.sapi2.SapiAccountManager;
import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.download.DownloadManager;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.mycard.fragment.SafeCardFragment;

import home.cards.CommonConfig;
import home.cards.AppCookieManager;
import home.cards.DialogQueue;
import home.cards.FingerprintHelper;
import home.cards.GestureHelper;
import home.cards.GestureRepository;
import home.cards.MyFundsManager;
import home.cards.ShareUtils;
import home.cards.Throttle;

import unnamed.FeatureFlags;
import unnamed.FinanceRequestManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric makes a new application for each test but keeps static state in one JVM, while the
 * app keeps some for the life of its process (the EventBus default is TestFinanceApplication's):
 * the account preferences that GestureRepository opens once, the update client's
 * singletons that hold the application they were made with, the file provider's roots in the
 * first test's folders, the time of the last screen that
 * Throttle let open, the job services' enqueuers bound to their first context, the share
 * listeners, the fund list's repository, the legacy request layer with its queue, the fingerprint
 * manager, its key store, the pattern store and the legacy screens' switches bound to their first
 * application, the gestures still waiting for their upload, and
 * FinanceApplication's counts of the screens that ran and its offline-tip flag, the queue of popups
 * with the one it shows, and the safe card that the card screen bound last.
 * A test class that opens the app's screens or services marks itself {@code @LazyApplication(LazyLoad.ON)} and calls {@link #reset()} in
 * {@code @Before}, so each test starts as a fresh process of the app.
 */
public final class FreshProcess {

    public static void reset() throws Exception {
        clear(GestureRepository.class, "prefs");
        clear(ClientUpdater.class, "clientUpdater");
        clear(DownloadManager.class, "downloadManager");
        Field lastCall = Throttle.class.getDeclaredField("lastCallTime");
        lastCall.setAccessible(true);
        lastCall.setLong(null, 0L);
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        FinanceApplication.lockRequired = true;
        FinanceApplication.splashShown = true;
        FinanceApplication.lastBackgroundTime = 0;
        FinanceApplication.visibleActivityCount = 0;
        FinanceApplication.startingCount = 0;
        FinanceApplication.activityStack.clear();
        SapiAccountManager.getInstance().logout();
        ShareUtils.shareListener = null;
        ShareUtils.shareFailedListener = null;
        clear(MyFundsManager.class, "fundsManager");
        clear(FingerprintHelper.class, "fingerprintManager");
        clear(FingerprintHelper.class, "cryptor");
        clear(AccountPatternStore.class, "instance");
        GestureHelper.clearMemoryCache();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        clear(FinanceRequestManager.class, "instance");
        clear(FeatureFlags.class, "instance");
        Constructor<DialogQueue> queue = DialogQueue.class.getDeclaredConstructor();
        queue.setAccessible(true);
        Field dialogs = DialogQueue.class.getDeclaredField("instance");
        dialogs.setAccessible(true);
        dialogs.set(null, queue.newInstance());
        SafeCardFragment.cardInfo = null;
        // the cookies that the last test's sign-in stored (the cookie store loads its saved ones
        // through the settings, which exist once an application of this JVM has made them)
        if (CommonConfig.getInstance() != null) {
            AppCookieManager.getStoredCookies().clear();
            AppCookieManager.activeCookies.clear();
        }
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
