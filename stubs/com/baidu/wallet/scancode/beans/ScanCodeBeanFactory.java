// Stand-in for the Baidu wallet SDK: makes its pay-code requests by id and keeps them under their owner.
package com.baidu.wallet.scancode.beans;

import android.content.Context;

import com.baidu.apollon.beans.ApollonBean;
import com.baidu.apollon.beans.IBeanFactory;
import com.baidu.wallet.core.beans.BeanManager;

public class ScanCodeBeanFactory implements IBeanFactory {

    public static final int GET_PAY_TYPE_INFO = 53250;

    private static final ScanCodeBeanFactory INSTANCE = new ScanCodeBeanFactory();

    public static ScanCodeBeanFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ApollonBean getBean(Context context, int id, String owner) {
        ApollonBean bean;
        switch (id) {
            case GET_PAY_TYPE_INFO:
                bean = new GetPayTypeInfoBean(context);
                break;
            case QueryPayResultBean.BEAN_ID:
                bean = new QueryPayResultBean(context);
                break;
            case QueryPayResultPushBean.BEAN_ID:
                bean = new QueryPayResultPushBean(context);
                break;
            case CloseScanCodeBean.BEAN_ID:
                bean = new CloseScanCodeBean(context);
                break;
            default:
                bean = null;
        }
        if (bean != null) {
            BeanManager.getInstance().addBean(owner, bean);
        }
        return bean;
    }
}
