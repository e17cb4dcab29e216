/*
 * Runs a one-tap network diagnosis for the web page. detect builds five checks as RxJava
 * Observables, each tagged with an id (1, 2, 4, 8, 16), and chains them through concat while a
 * progress dialog shows the current stage. Each emitted NetError is added to a results list that
 * the callbacks share. When the id-16 result arrives, showResult picks the last failing check and
 * shows a matching message, sending a report unless the activity is in simple mode. A failed
 * connectivity check ends the chain early with a prompt to open network settings, and onDestroy
 * unsubscribes the running chain.
 */
package com.sylara.finance.common.webview.plugin;

import android.text.TextUtils;
import android.view.View;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.Dns;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.core.FNWebPage;
import com.sylara.finance.common.webview.error.NetError;
import com.sylara.finance.common.webview.plugin.core.Plugin;
import com.sylara.finance.common.webview.util.WebUtils;
import com.sylara.finance.common.webview.view.WebProgressDialog;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.pandora.utils.network.DnsUtils;
import com.sylara.finance.pandora.utils.network.MobileDetector;
import com.sylara.finance.pandora.utils.network.NetworkDetector;
import com.sylara.finance.pandora.utils.network.NoNetworkException;
import com.sylara.finance.pandora.utils.network.WifiDetector;

import home.cards.CollectionUtils;
import home.cards.CrashReporter;
import home.cards.Throttle;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 网络检测插件
 */
public class NetworkDetectionPlugin extends Plugin {
    /**
     * Host activity. Its isSimple flag turns off crash reports, the DNS comparison and the
     * environment-error check, and it supplies the URL for reports and the context for dialogs.
     */
    WebActivity mActivity;

    /**
     * Subscription of the latest detect run, kept so onDestroy can stop pending delays and
     * main-thread callbacks.
     */
    private Subscription mSubscription;

    public NetworkDetectionPlugin(WebActivity activity) {
        mActivity = activity;
    }

    /**
     * Each detect call overwrites mSubscription, so only the latest run is cancelled here.
     */
    @Override
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    // 网络连接检测
    public void detect(final FNWebPage webPage) {
        // A run starts only when both the activity and the page exist and Throttle allows it, so
        // taps inside the throttle window are dropped without feedback.
        if (mActivity == null) return;

        if (webPage == null) return;

        if (Throttle.isRateLimited()) {
            return;
        }

        // Logs that a diagnosis started. A reporting failure is swallowed so it cannot stop the
        // checks.
        if (!mActivity.isSimple) {
            try {
                CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                        .setMessage("【WebView】一键智能检测").setUrl(mActivity.getUrl())
                        .setType(CrabInfo.Type.SMART_DETECTION).build());

            } catch (Exception e) {
                // 上传失败
            }
        }

        // One dialog is shared by the subscribe hook, onNext and onError: it is shown on
        // subscribe, relabelled for each result, and hidden on error or after the last check.
        final WebProgressDialog dialog = new WebProgressDialog(mActivity);

        // 检测结果
        final ArrayList<NetError> results = new ArrayList<>(8);
        // The detector matches the current connection, and showResult later tests whether it is a
        // WifiDetector or a MobileDetector to choose its wording.
        final NetworkDetector manager = NetworkDetector.create(mActivity);
        // 网络信号检测
        Observable<NetError> signalObservable = Observable.unsafeCreate(
                new Observable.OnSubscribe<NetError>() {
                    // Check 1 is the only check that can stop the whole chain. When there is no
                    // connection it signals NoNetworkException instead of a failing NetError, so
                    // concat ends and the later checks never run.
                    @Override
                    public void call(Subscriber<? super NetError> subscriber) {
                        try {
                            if (manager.isConnected()) {
                                subscriber.onNext(new NetError(1, true));
                                subscriber.onCompleted();

                            } else {
                                subscriber.onError(new NoNetworkException());
                            }

                        } catch (Exception e) {
                            // A detector exception is treated the same as having no connection.
                            subscriber.onError(new NoNetworkException());
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).delay(1000, TimeUnit.MILLISECONDS);

        // 网络环境检测
        Observable<NetError> environmentObservable = Observable.unsafeCreate(
                new Observable.OnSubscribe<NetError>() {
                    // Check 2 fails only when the detector reports a weak signal. Like every
                    // check, it runs on a new thread and its result is delayed by one second,
                    // which paces the dialog stages.
                    @Override
                    public void call(Subscriber<? super NetError> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            try {
                                if (!manager.isSignalWeak()) {
                                    subscriber.onNext(new NetError(
                                            2, true));

                                } else {
                                    subscriber.onNext(new NetError(
                                            2, false));
                                }

                            } catch (Exception e) {
                                // An exception counts as a pass, so a detector error does not
                                // produce a failure result; checks 4 and 16 follow the same rule.
                                subscriber.onNext(new NetError(2, true));
                            }

                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).delay(1000, TimeUnit.MILLISECONDS);

        // 网络连接检测
        Observable<NetError> accessObservable = Observable.unsafeCreate(
                new Observable.OnSubscribe<NetError>() {
                    @Override
                    public void call(Subscriber<? super NetError> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            try {
                                // In simple mode the environment check is skipped and always
                                // passes.
                                if (mActivity.isSimple) {
                                    subscriber.onNext(new NetError(4, true));

                                } else {
                                    if (!manager.hasEnvironmentError()) {
                                        subscriber.onNext(new NetError(4, true));

                                    } else {
                                        subscriber.onNext(new NetError(4, false));
                                    }
                                }

                            } catch (Exception e) {
                                subscriber.onNext(new NetError(4, true));
                            }

                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).delay(1000, TimeUnit.MILLISECONDS);

        // 代理检测
        Observable<NetError> gatewayObservable = Observable.unsafeCreate(
                new Observable.OnSubscribe<NetError>() {
                    @Override
                    public void call(Subscriber<? super NetError> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            try {
                                // Check 16 fails when a proxy is enabled. Because it comes last in
                                // concat, its result is the one that triggers showResult in
                                // onNext.
                                if (!manager.isProxyEnabled()) {
                                    subscriber.onNext(new NetError(
                                            16, true));

                                } else {
                                    subscriber.onNext(new NetError(
                                            16, false));
                                }

                            } catch (Exception e) {
                                subscriber.onNext(new NetError(16, true));
                            }

                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).delay(1000, TimeUnit.MILLISECONDS);

        // dns检测
        Observable<NetError> dnsObservable = Observable.zip(
                Observable.unsafeCreate(new Observable.OnSubscribe<String[]>() {
                    @Override
                    public void call(Subscriber<? super String[]> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            // Two slots for the device's two DNS servers. In simple mode, or when
                            // reading them throws, the slots stay null, and the combiner treats
                            // that as nothing to compare.
                            String[] netInfo = new String[2];
                            if (!mActivity.isSimple) {
                                try {
                                    netInfo[0] = DnsUtils.getDns1();
                                    netInfo[1] = DnsUtils.getDns2();

                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            // The array is always emitted, even when it is unfilled, so zip can
                            // pair it with the server result.
                            subscriber.onNext(netInfo);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.newThread()),
                Observable.unsafeCreate(new Observable.OnSubscribe<Dns>() {
                    // Fetches the expected DNS list from the server, bound to the activity's
                    // lifecycle. In simple mode, or when the request fails, it emits null so zip
                    // can still combine and the chain continues.
                    @Override
                    public void call(final Subscriber<? super Dns> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            if (mActivity.isSimple) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();

                            } else {
                                // The server result is observed on the main thread and then
                                // forwarded to the zip subscriber. The isUnsubscribed checks skip
                                // forwarding once the run has been cancelled.
                                ApiFactory.INSTANCE.getBaseApiService().getDns()
                                        .compose(mActivity.<Dns>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Dns>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }
                                    }

                                    @Override
                                    public void onNext(Dns dns) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(dns);
                                            subscriber.onCompleted();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).subscribeOn(Schedulers.newThread()),
                new Func2<String[], Dns, NetError>() {
                    // Check 8 fails only when at least one local DNS entry is non-empty, the
                    // server list is non-empty, and neither local entry appears in that list. For
                    // example, local entries A and B against a server list holding only C give
                    // NetError(8, false), while a list that contains B passes.
                    @Override
                    public NetError call(String[] networkInfo, Dns dns) {
                        if (null != networkInfo && networkInfo.length == 2) {
                            if (!TextUtils.isEmpty(networkInfo[0])
                                    || !TextUtils.isEmpty(networkInfo[1])) {
                                if (null != dns && !CollectionUtils.isEmpty(dns.getData())) {
                                    if ((dns.getData().contains(networkInfo[0]))
                                            || dns.getData().contains(networkInfo[1])) {
                                        return new NetError(8, true);
                                    } else {
                                        return new NetError(8, false);
                                    }
                                }
                            }
                        }

                        // Any missing data falls through to a pass: a null server response, an
                        // empty list, or both local entries empty.
                        return new NetError(8, true);
                    }
                }).delay(500, TimeUnit.MILLISECONDS);

        // concat subscribes to each check only after the previous one completes, so results arrive
        // as 1, 2, 4, 8, 16 and the results list keeps that order, which showResult relies on. The
        // checks run on worker threads, while all callbacks move to the main thread so they can
        // update the dialog.
        mSubscription = Observable.concat(signalObservable, environmentObservable, accessObservable, dnsObservable,
                gatewayObservable).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Runs at subscription time, on the thread that called detect, before any
                    // check result arrives, and shows the opening stage label.
                    @Override
                    public void call() {
                        if (null != dialog) {
                            dialog.setWebMessage("网络连接检测");
                            dialog.show();
                        }
                    }
                }).subscribe(new Observer<NetError>() {
            @Override
            public void onCompleted() {

            }

            // Among the checks above, only check 1 signals an error. Any error hides the dialog,
            // and only NoNetworkException also offers a shortcut to the system network settings.
            @Override
            public void onError(Throwable e) {
                if (null != dialog) {
                    dialog.hide();
                }

                if (e instanceof NoNetworkException) {
                    WebUtils.showResultForSetting(mActivity, "网络连接异常，请检查您的网络连接", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebUtils.jumpToNetworkSetting(mActivity);
                        }
                    });
                }
            }

            // Each result is stored, and then the dialog is relabelled with the name of the next
            // stage. For example, the result of check 4 switches the label to the DNS stage, which
            // is check 8.
            @Override
            public void onNext(NetError result) {
                if (null != result && null != dialog) {
                    results.add(result);
                    switch (result.getNetId()) {
                        case 1:
                            dialog.setWebMessage("网络信号检测");
                            break;
                        case 2:
                            dialog.setWebMessage("网络环境检测");
                            break;
                        case 4:
                            dialog.setWebMessage("DNS检测");
                            break;
                        case 8:
                            dialog.setWebMessage("网络代理检测");
                            break;
                        // In the concat order only id 16 lands here, so the last check closes the
                        // dialog and hands all five results to showResult.
                        default:
                            dialog.hide();
                            showResult(webPage, manager, results);
                            break;
                    }
                }
            }
        });
    }

    // 展示一键智能诊断结果
    final void showResult(final FNWebPage webPage,
            final NetworkDetector manager,
            ArrayList<NetError> results) {
        // Returns without showing anything when there are no results to judge.
        if (null == mActivity
                || null == manager || CollectionUtils.isEmpty(results)) {
            return;
        }

        // -1 means no check failed, and it selects the default branch below.
        int resultCode = -1;
        // Scanning from the end picks the failing check that ran latest. For example, if checks 2
        // and 16 both failed, resultCode is 16 and only the proxy message is shown. A failed check
        // 1 never reaches this list, because it ends the run through onError.
        for (int i = results.size() - 1; i >= 0; i --) {
            if (!results.get(i).isNetAvailable()) {
                resultCode = results.get(i).getNetId();
                break;
            }
        }

        switch (resultCode) {
            // For a weak signal, a message appears only on Wi-Fi, but the report is sent for any
            // connection type unless the activity is in simple mode.
            case 2:
                if (manager instanceof WifiDetector) {
                    WebUtils.showResult(mActivity, "网络信号差，请更换网络或稍后重试");

                }

                // In every branch, simple mode returns before reporting, so only the user-facing
                // message is shown.
                if (mActivity.isSimple) {
                    return;

                } else {
                    try {
                        CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setMessage("【WebView】一键智能检测：网络信号差").setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_SIGNAL).build());

                    } catch (Exception e) {
                        // 上传失败
                    }
                }
                break;
            // For an environment error, the wording depends on the detector type. Any other
            // detector type gets no message, although the report is still sent.
            case 4:
                if (manager instanceof WifiDetector) {
                    WebUtils.showResult(mActivity, "网络连接异常，请检查路由器设置");

                } else if (manager instanceof MobileDetector) {
                    WebUtils.showResult(mActivity, "网络连接不给力，请检查移动网络是否正常或使用WIFI网络");

                }

                if (mActivity.isSimple) {
                    return;

                } else {
                    try {
                        CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setMessage("【WebView】一键智能检测：网络环境连接异常").setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_ENVIRONMENT).build());

                    } catch (Exception e) {
                        // 上传失败
                    }
                }
                break;
            // When a proxy is enabled, the message comes with a button that opens the network
            // settings.
            case 16:
                WebUtils.showResultForSetting(mActivity, "网络连接不给力，请检查您的代理设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebUtils.jumpToNetworkSetting(mActivity);
                    }
                });

                if (mActivity.isSimple) {
                    return;

                } else {
                    try {
                        CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setMessage("【WebView】一键智能检测：网络连接代理").setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_PROXY).build());

                    } catch (Exception e) {
                        // 上传失败
                    }
                }
                break;
            // The DNS message is shown whatever the connection type, because the failure comes
            // from comparing DNS servers rather than from the link.
            case 8:
                WebUtils.showResult(mActivity, "DNS检测异常，请确认是否修改host或咨询当地网络运营商");

                if (mActivity.isSimple) {
                    return;

                } else {
                    try {
                        CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setMessage("【WebView】一键智能检测：DNS检测异常").setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_DNS).build());

                    } catch (Exception e) {
                        // 上传失败
                    }
                }
                break;
            // Reached when no check failed. The user is told the network is fine and given a
            // button that reloads the web page.
            default:
                WebUtils.showResultForReload(mActivity, "网络连接正常，请重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != webPage) {
                            webPage.reload();
                        }
                    }
                });

                if (mActivity.isSimple) {
                    return;

                } else {
                    try {
                        CrashReporter.report(new CrabInfo.Builder(this.getClass().getName())
                                .setMessage("【WebView】一键智能检测：网络无问题").setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_NO).build());

                    } catch (Exception e) {
                        // 上传失败
                    }
                }
                break;
        }
    }
}
