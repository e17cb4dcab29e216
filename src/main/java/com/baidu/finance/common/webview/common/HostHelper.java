package com.baidu.finance.common.webview.common;

import android.text.TextUtils;

import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.xmodel.DomainBean;
import com.baidu.finance.xmodel.DomainConfigBean;

import gpt.AppInfo;
import gpt.PreferenceStore;
import gpt.StringCodec;
import gpt.ExceptionLogger;
import gpt.MainThreadScheduler;

import java.util.Vector;

import rx.j;
import rx.schedulers.Schedulers;

/**
 * h5外链白名单
 */

public class HostHelper {

    public static Vector<String> extendHosts = new Vector<>();


    /**
     * 如果extendHosts为空,加载本地存储数据
     */
    public static void initHosts() {
        if (extendHosts.size() == 0) {
            String content = PreferenceStore.getInstance().get("com.baidu.finance.domain_config_content", "");

            addHosts(content);
        }
    }

    private static void addHosts(String content) {
        try {
            extendHosts.clear();
            if (!TextUtils.isEmpty(content)) {
                String[] hosts = StringCodec.decode(content).split(",");
                for (String host : hosts) {
                    extendHosts.add(host);
                }
            }
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * 更新配置内容
     */
    public static void updateHosts(DomainConfigBean config) {
        if (config != null) {
            String content = config.getDomainWhiteList();

            PreferenceStore.getInstance().put("com.baidu.finance.domain_config_content", TextUtils.isEmpty(content) ? "" : content);
            PreferenceStore.getInstance().put("com.baidu.finance.domain_config_period", config.getRefreshInterval() <= 0 ? 5 * 60 : config.getRefreshInterval());
            PreferenceStore.getInstance().put("com.baidu.finance.domain_config_version", config.getVersion() > 0 ? config.getVersion() : 0L);

            addHosts(content);
        }
    }

    public static void requestDomain() {
        long version = PreferenceStore.getInstance().get("com.baidu.finance.domain_config_version", 0L);

        String cuid = AppInfo.getCuid();
        ApiFactory.INSTANCE.getBaseApiService().getDomainConfig(cuid, version)
                .b(Schedulers.io())
                .a(MainThreadScheduler.mainThread())
                .b(new j<DomainBean>() {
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
