// Stand-in for the Baidu wallet SDK: the request for closing the pay code (never answered, as the wallet server cannot be had).
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;

import java.util.ArrayList;
import java.util.List;

public class CloseScanCodeBean extends BaseBean<String> {

    public static final int BEAN_ID = 3338;

    public CloseScanCodeBean(Context context) {
        super(context);
    }

    @Override
    public int getBeanId() {
        return BEAN_ID;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/o2o/close_code";
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<RestNameValuePair>();
        return pairs;
    }

    @Override
    public void execBean() {
        execBean(String.class);
    }
}
