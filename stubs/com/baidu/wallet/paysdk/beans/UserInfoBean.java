// Stand-in for the Baidu wallet SDK: the request for the wallet user and cards (never answered, as the wallet server cannot be had).
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean extends BaseBean<DirectPayContentResponse> {

    public static final int BEAN_ID = 6;

    public UserInfoBean(Context context) {
        super(context);
    }

    @Override
    public int getBeanId() {
        return BEAN_ID;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/user/info";
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        return new ArrayList<RestNameValuePair>();
    }

    @Override
    public void execBean() {
        execBean(DirectPayContentResponse.class);
    }
}
