/*
 * Runs a one-tap network diagnosis for the page shown in an FNWebActivity and ends with a verdict
 * screen and a crash-reporter entry. detect() builds five RxJava observables, each emitting one
 * NetError made of an id (1 connectivity, 2 signal level, 4 network weakness, 8 DNS, 16 proxy) and
 * a pass flag. It subscribes to a stream built from them, observed on the main thread, while a
 * WebProgressDialog shows the current step. Results go into a list that showResult() scans to pick
 * the failed check, and onDestroy() stops a run still held in mSubscription.
 */
package com.baidu.finance.common.webview.plugin;

import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.common.webview.core.FNWebActivity;
import com.baidu.finance.common.webview.error.NetError;
import com.baidu.finance.common.webview.net.MobileNetworkManager;
import com.baidu.finance.common.webview.net.NetUtil;
import com.baidu.finance.common.webview.net.NetworkManager;
import com.baidu.finance.common.webview.net.NoNetworkException;
import com.baidu.finance.common.webview.net.WifiNetworkManager;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.common.webview.util.WebUtils;
import com.baidu.finance.common.webview.view.WebProgressDialog;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.model.Dns;
import com.baidu.finance.rxlifecycle.ActivityEvent;

import gpt.CameraStateUtils;
import gpt.CrabReporter;
import gpt.DialogShowAction;
import gpt.ListUtil;
import gpt.MainThreadScheduler;
import gpt.NetErrorCombiner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * Desc: 网络检测插件
 */
public class NetworkDetectionPlugin extends Plugin {

    /**
     * Host activity for the dialog, the result screens, URL reporting and the lifetime of the DNS
     * request; null makes detect() and showResult() return without doing anything.
     */
    private FNWebActivity mActivity;

    /**
     * Subscription of the latest detect() run, kept so onDestroy() can stop a diagnosis still in
     * progress.
     */
    private Subscription mSubscription;

    public NetworkDetectionPlugin(FNWebActivity activity) {
        mActivity = activity;
    }

    public void detect() {

        // Detection is skipped when there is no activity or when CameraStateUtils.isBusy() reports
        // true.
        if (mActivity == null || CameraStateUtils.isBusy()) {
            return;
        }

        // Reporting is wrapped so that a reporter failure cannot abort the diagnosis that follows.
        try {
            CrabReporter
                    .report(new CrabInfo.Builder(getClass().getName())
                            .setMessage("【WebView】一键智能检测")
                            .setUrl(mActivity.getUrl())
                            .setType(CrabInfo.Type.SMART_DETECTION).build());
        } catch (Exception e) {
            // 吞崩溃
        }

        final WebProgressDialog dialog = new WebProgressDialog(mActivity);
        final NetworkManager networkManager = NetworkManager.newInstance(mActivity);

        // A one-element array lets the anonymous OnSubscribe below store the host address, because
        // captured locals must be final.
        final String[] netHost = new String[1];
        // Results are appended in arrival order and read only by showResult().
        final ArrayList<NetError> list = new ArrayList<NetError>(8);

        // 蜂窝/WIFI是否连接
        Observable<NetError> o1 = Observable.create(new Observable.OnSubscribe<NetError>() {
            @Override
            public void call(Subscriber<? super NetError> subscriber) {
                try {
                    // A missing connection ends the stream with onError instead of emitting
                    // NetError(1, false), so the subscriber's onError path shows the settings
                    // prompt rather than the result screen.
                    if (networkManager.isNetworkConnected()) {
                        subscriber.onNext(new NetError(1, true));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new com.baidu.finance.common.webview.net.NoNetworkException());
                    }
                } catch (Exception e) {
                    subscriber.onError(new NoNetworkException());
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .c(1000 * 1, TimeUnit.MILLISECONDS);

        // 信号质量良好判断
        Observable<NetError> o2 = Observable.create(new Observable.OnSubscribe<NetError>() {
            @Override
            public void call(Subscriber<? super NetError> subscriber) {
                // A run that was already cancelled skips the check entirely.
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // Any exception counts as a pass, so a check that cannot run never blames the
                // signal.
                try {
                    if (!networkManager.isNetworkSignalLevelWeak()) {
                        subscriber.onNext(new NetError(2, true));
                    } else {
                        subscriber.onNext(new NetError(2, false));
                    }
                } catch (Exception e) {
                    subscriber.onNext(new NetError(2, true));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .c(1000 * 1, TimeUnit.MILLISECONDS);

        // 网络环境判断
        Observable<NetError> o3 = Observable.create(new Observable.OnSubscribe<NetError>() {
            @Override
            public void call(Subscriber<? super NetError> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // A weak network yields NetError(4, false); an exception again counts as a pass.
                try {
                    if (!networkManager.isNetworkWeak()) {
                        subscriber.onNext(new NetError(4, true));
                    } else {
                        subscriber.onNext(new NetError(4, false));
                    }
                } catch (Exception e) {
                    subscriber.onNext(new NetError(4, true));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .c(1000 * 1, TimeUnit.MILLISECONDS);

        // 代理网络检测
        Observable<NetError> o4 = Observable.create(new Observable.OnSubscribe<NetError>() {
            @Override
            public void call(Subscriber<? super NetError> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // An active proxy yields NetError(16, false), which showResult() turns into the
                // proxy-settings prompt.
                try {
                    if (!networkManager.isProxyConnected()) {
                        subscriber.onNext(new NetError(16, true));
                    } else {
                        subscriber.onNext(new NetError(16, false));
                    }
                } catch (Exception e) {
                    subscriber.onNext(new NetError(16, true));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .c(1000 * 1, TimeUnit.MILLISECONDS);

        // DNS检测
        Observable<NetError> o5 = Observable.b(Observable
                        .create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        // 获取IP地址
                        try {
                            // If the lookup throws, netHost[0] stays null and null is still
                            // emitted, which the combiner below treats as a pass.
                            netHost[0] = NetUtil.getHostAddress();
                        } catch (Exception e) {
                            // 吞异常
                        }
                        subscriber.onNext(netHost[0]);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.newThread()),
                Observable.create(new Observable.OnSubscribe<Dns>() {
                    @Override
                    public void call(final Subscriber<? super Dns> subscriber) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // Step 1: 获取线上IP段
                        ApiFactory.INSTANCE.getBaseApiService()
                                .getDns()
                                .compose(mActivity.<Dns>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(MainThreadScheduler.get())
                                .subscribe(new Observer<Dns>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (subscriber.isUnsubscribed()) {
                                            return;
                                        }

                                        // A failed request emits a null Dns instead of an error,
                                        // so the DNS check still produces a result and counts as a
                                        // pass.
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onNext(Dns dns) {
                                        if (subscriber.isUnsubscribed()) {
                                            return;
                                        }

                                        subscriber.onNext(dns);
                                        subscriber.onCompleted();
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.newThread()),
                new NetErrorCombiner<String, Dns, NetError>() {
                    @Override
                    public NetError call(String host, Dns dns) {

                        // Missing data means a pass: only a known host absent from a non-empty
                        // address list fails. For example, host A with list [B, C] gives
                        // NetError(8, false), while host B gives NetError(8, true).
                        if (TextUtils.isEmpty(host)
                                || null == dns
                                || ListUtil.isEmpty(dns.getData())) {
                            return new NetError(8, true);
                        }

                        // Step 2: 判断IP段是否在线上IP段里
                        if (dns.getData().contains(host)) {
                            // 正常
                            return new NetError(8, true);
                        } else {
                            // DNS 异常
                            return new NetError(8, false);
                        }
                    }
                }).c(500, TimeUnit.MILLISECONDS);

        // The dialog opens on subscription with the first step's text, and onNext updates it as
        // results arrive.
        mSubscription = Observable.a(o1, o2, o3, o5, o4)
                .subscribeOn(Schedulers.newThread())
                .observeOn(MainThreadScheduler.get())
                .doOnSubscribe(new DialogShowAction() {
                    @Override
                    public void call() {
                        if (null != dialog) {
                            dialog.setWebMessage("网络连接检测");
                            dialog.show();
                        }
                    }
                })
                .subscribe(new Observer<NetError>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any error hides the dialog. Only NoNetworkException from the
                        // connectivity check shows a prompt that jumps to the network settings;
                        // other errors end the run with no result screen.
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

                    @Override
                    public void onNext(NetError netError) {

                        // Null results are ignored and not added to the list.
                        if (null == netError || null == dialog) {
                            return;
                        }

                        list.add(netError);

                        // Ids 1, 2, 4 and 8 only change the dialog text. Any other id, which here
                        // means 16 from the proxy check, hides the dialog and calls showResult()
                        // with everything collected so far. Results arriving after that one are
                        // still added to the list but never shown.
                        switch (netError.getNetId()) {
                            case 1:

                                dialog.setWebMessage("网络信号检测");
                                break;
                            case 4:

                                dialog.setWebMessage("DNS检测");
                                break;
                            case 2:

                                dialog.setWebMessage("网络环境检测");
                                break;
                            case 8:

                                dialog.setWebMessage("网络代理检测");
                                break;
                            default:
                                dialog.hide();
                                showResult(networkManager, list);
                                break;
                        }
                    }
                });
    }

    /**
     * 检测异常结果
     */
    private void showResult(NetworkManager networkManager, ArrayList<NetError> list) {
        // Without an activity, a manager or any collected result, no verdict is shown.
        if (mActivity == null || networkManager == null) {
            return;
        }
        if (ListUtil.isEmpty(list)) {
            return;
        }

        // 本地网络异常
        boolean error = false;
        int errorNetId = -1;
        // The scan runs from the newest result backwards and stops at the first failure, so the
        // failure that arrived last decides the message. For example, with [1 pass, 2 fail, 4
        // pass, 8 fail, 16 pass] it reaches 16, then stops at 8 and shows the DNS message.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isNetAvailable()) {
                error = true;
                errorNetId = list.get(i).getNetId();
                break;
            }
        }

        // When every collected check passed, the user is offered a reload of the page, and the
        // outcome is reported as "no problem".
        if (!error) {
            WebUtils.showResultForReload(mActivity, "网络连接正常，请重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        mActivity.reload();
                    }
                }
            });
            try {
                CrabReporter
                        .report(new CrabInfo.Builder(getClass().getName())
                                .setMessage("【WebView】一键智能检测：网络无问题")
                                .setUrl(mActivity.getUrl())
                                .setType(CrabInfo.Type.SMART_DETECTION_NO).build());
            } catch (Exception e) {
                // 吞崩溃
            }
            return;
        }

        // Each failed id maps to its own message and report type; ids with no case here show
        // nothing.
        switch (errorNetId) {
            case 8:

                WebUtils.showResult(mActivity, "DNS检测异常，请确认是否修改host或咨询当地网络运营商");
                try {
                    CrabReporter
                            .report(new CrabInfo.Builder(getClass().getName())
                                    .setMessage("【WebView】一键智能检测：DNS检测异常")
                                    .setUrl(mActivity.getUrl())
                                    .setType(CrabInfo.Type.SMART_DETECTION_DNS).build());
                } catch (Exception e) {
                    // 吞崩溃
                }
                break;
            case 16:

                WebUtils.showResultForSetting(mActivity, "网络连接不给力，请检查您的代理设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebUtils.jumpToNetworkSetting(mActivity);
                    }
                });
                try {
                    CrabReporter
                            .report(new CrabInfo.Builder(getClass().getName())
                                    .setMessage("【WebView】一键智能检测：网络连接代理")
                                    .setUrl(mActivity.getUrl())
                                    .setType(CrabInfo.Type.SMART_DETECTION_PROXY).build());
                } catch (Exception e) {
                    // 吞崩溃
                }
                break;
            case 4:

                // The message depends on the manager type, and other manager types show no
                // message. The report is sent in every case.
                if (networkManager instanceof WifiNetworkManager) {
                    WebUtils.showResult(mActivity, "网络连接异常，请检查路由器设置");
                } else if (networkManager instanceof MobileNetworkManager) {
                    WebUtils.showResult(mActivity, "网络连接不给力，请切换到4G网络或使用WIFI网络");
                }
                try {
                    CrabReporter
                            .report(new CrabInfo.Builder(getClass().getName())
                                    .setMessage("【WebView】一键智能检测：网络环境连接异常")
                                    .setUrl(mActivity.getUrl())
                                    .setType(CrabInfo.Type.SMART_DETECTION_ENVIRONMENT).build());
                } catch (Exception e) {
                    // 吞崩溃
                }
                break;
            case 2:

                // Only a WiFi manager shows a message here, but the weak-signal report is sent for
                // every manager type.
                if (networkManager instanceof WifiNetworkManager) {
                    WebUtils.showResult(mActivity, "网络信号差，请更换网络或稍后重试");
                } else if (networkManager instanceof MobileNetworkManager) {
                }

                try {
                    CrabReporter
                            .report(new CrabInfo.Builder(getClass().getName())
                                    .setMessage("【WebView】一键智能检测：网络信号差")
                                    .setUrl(mActivity.getUrl())
                                    .setType(CrabInfo.Type.SMART_DETECTION_SIGNAL).build());
                } catch (Exception e) {
                    // 吞崩溃
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending checks and callbacks so they cannot touch the dialog or the
        // activity after it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
