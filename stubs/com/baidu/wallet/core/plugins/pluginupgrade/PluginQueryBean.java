// Stand-in for the Baidu wallet SDK's plugin upgrade: the request for plugin versions (never answered, as the wallet server cannot be had).
package com.baidu.wallet.core.plugins.pluginupgrade;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;

import java.util.ArrayList;
import java.util.List;

public class PluginQueryBean extends BaseBean<PluginQueryResponse> {

    public static final int BEAN_ID = 1;

    private String localPluginVersions;

    public PluginQueryBean(Context context) {
        super(context);
    }

    public void setLocalPluginVersions(String localPluginVersions) {
        this.localPluginVersions = localPluginVersions;
    }

    @Override
    public int getBeanId() {
        return BEAN_ID;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/plugin/query";
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<RestNameValuePair>();
        pairs.add(new RestNameValuePair("plugins", localPluginVersions));
        return pairs;
    }

    @Override
    public void execBean() {
        execBean(PluginQueryResponse.class);
    }
}
