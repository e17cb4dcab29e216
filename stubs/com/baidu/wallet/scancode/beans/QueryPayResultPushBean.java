// Stand-in for the Baidu wallet SDK: the request for payment results of the last two pay codes (never answered, as the wallet server cannot be had).
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.paysdk.datamodel.QueryPayResultResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryPayResultPushBean extends BaseBean<QueryPayResultResponse> {

    public static final int BEAN_ID = 53257;

    private String lastPayCode;
    private String payCode;

    public void setPayCodes(String lastPayCode, String payCode) {
        this.lastPayCode = lastPayCode;
        this.payCode = payCode;
    }

    public QueryPayResultPushBean(Context context) {
        super(context);
    }

    @Override
    public int getBeanId() {
        return BEAN_ID;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getAppPayHost() + "/o2o/query_result_push";
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<RestNameValuePair>();
        pairs.add(new RestNameValuePair("last_pay_code", lastPayCode));
        pairs.add(new RestNameValuePair("pay_code", payCode));
        return pairs;
    }

    @Override
    public void execBean() {
        execBean(QueryPayResultResponse.class);
    }
}
