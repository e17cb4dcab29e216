package com.sylara.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.http.DomainManager;
import com.sylara.finance.app.model.BFDomainMap;
import com.sylara.finance.app.model.Domain;

import finance.server.FinanceServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The replacement for the app's own servers (stubs/finance/server) as the app sees it: started
 * with a fresh store for each test (AppProcess), and named by the domain map that the app keeps
 * (the map that it stores as DM_CHK and that DomainConfig reads first from
 * DomainManager.currentDomain). Robolectric runs the process plugin before the app's data folder
 * exists, so the map is given in memory; the server keeps its port, so the URLs that the app
 * derived from an earlier test's map stay right. The app's plain-HTTP hosts (the legacy content
 * hosts, e.g. static.example) reach the server's plain-HTTP listener as the JVM's HTTP proxy; HTTPS
 * and loopback addresses go direct. Tests wait for its answers with waitUntil.
 */
public final class AppServer {

    public static void start() throws Exception {
        int port = FinanceServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(FinanceServer.httpPort()));
        BFDomainMap map = new BFDomainMap();
        map.setBfMainDomain("main.primary.example:" + port);
        map.setBfFundDomain("fund.primary.example:" + port);
        map.setBfPayDomain("pay.primary.example:" + port);
        map.setBfmPayDomain("mpay.primary.example:" + port);
        map.setBfKeFuDomain("kefu.primary.example:" + port);
        map.setBfWalletDomain("wallet.primary.example:" + port);
        map.setBfXfyDomain("xfy.primary.example:" + port);
        map.setBfLicaiDomain("licai.primary.example:" + port);
        DomainManager.currentDomain = new Domain(1, map);
        DomainConfig.Companion.applyDomainMap(map);
        DomainConfig.Companion.resetApi();
    }

    /** Signs the user in through the sign-in stand-in; the BDUSS cookie then names the user. */
    public static void login(String user) {
        SapiAccount account = new SapiAccount();
        account.uid = user;
        account.bduss = user;
        account.displayname = user;
        account.username = user;
        SapiAccountManager.getInstance().validate(account);
    }

    /** Runs the main looper until the condition holds, for about 20 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, as waitUntil does, for the next screen that the app starts; returns its intent, or null. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
