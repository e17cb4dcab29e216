/*
 * Keeps a runtime list of extra allowed hosts, which SecurityHelper.isHostVerify checks after its
 * built-in list. requestDomain fetches a config from the server. updateHosts stores the config's
 * content, refresh period and version in CommonConfig and rebuilds the list. initHosts restores
 * the list from the stored content only when the list is empty. Before use, stored content goes
 * through RsaUtils.decryptWithPublicKey and is split on commas.
 */
package com.baidu.finance.common.webview.common;

import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.DomainBean;
import com.sylara.finance.app.model.DomainConfigBean;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.RsaUtils;

import java.util.Vector;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * h5外链白名单
 */

public class HostHelper {

    /**
     * A Vector synchronizes each single call, but isHostVerify iterates it, and that iterator
     * fails fast if the list changes meanwhile. Entries are added untrimmed, so a space after a
     * comma stays part of the host.
     */
    public static Vector<String> extendHosts = new Vector<>();


    /**
     * 如果extendHosts为空,加载本地存储数据
     */
    public static void initHosts() {
        if (extendHosts.size() == 0) {
            String content = CommonConfig.getInstance().getString("com.baidu.finance.domain_config_content", "");

            addHosts(content);
        }
    }

    private static void addHosts(String content) {
        try {
            // Clearing first means empty content or a failed decryption leaves the list empty
            // rather than keeping the old hosts.
            extendHosts.clear();
            if (!TextUtils.isEmpty(content)) {
                String[] hosts = RsaUtils.decryptWithPublicKey(content).split(",");
                for (String host : hosts) {
                    extendHosts.add(host);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 更新配置内容
     */
    public static void updateHosts(DomainConfigBean config) {
        if (config != null) {
            String content = config.getDomainWhiteList();

            CommonConfig.getInstance().putString("com.baidu.finance.domain_config_content", TextUtils.isEmpty(content) ? "" : content);
            // A period of zero or less is stored as 5 * 60 = 300, and a non-positive version is
            // stored as 0.
            CommonConfig.getInstance().putInt("com.baidu.finance.domain_config_period", config.getRefreshInterval() <= 0 ? 5 * 60 : config.getRefreshInterval());
            CommonConfig.getInstance().putLong("com.baidu.finance.domain_config_version", config.getVersion() > 0 ? config.getVersion() : 0L);

            addHosts(content);
        }
    }

    public static void requestDomain() {
        // The stored version, 0 when nothing has been saved, goes with the request. onError is
        // empty, so a failed request leaves the current list and stored values as they are.
        long version = CommonConfig.getInstance().getLong("com.baidu.finance.domain_config_version", 0L);

        String cuid = LoginManager.getCuid();
        ApiFactory.INSTANCE.getBaseApiService().getDomainConfig(cuid, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DomainBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DomainBean v) {
                        if (v != null && v.getData() != null){
                            updateHosts(v.getData());
                        }
                    }
                });
    }
}
