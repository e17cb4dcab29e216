// Stand-in for the Baidu wallet SDK: makes its payment requests by id and keeps them under their owner.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.apollon.beans.ApollonBean;
import com.baidu.apollon.beans.IBeanFactory;
import com.baidu.wallet.core.beans.BeanManager;

public class PayBeanFactory implements IBeanFactory {

    private static final PayBeanFactory INSTANCE = new PayBeanFactory();

    public static PayBeanFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ApollonBean getBean(Context context, int id, String owner) {
        ApollonBean bean = id == UserInfoBean.BEAN_ID ? new UserInfoBean(context) : null;
        if (bean != null) {
            BeanManager.getInstance().addBean(owner, bean);
        }
        return bean;
    }
}
