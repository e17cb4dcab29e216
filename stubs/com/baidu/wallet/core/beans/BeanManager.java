// Stand-in for the Baidu wallet SDK's request registry: requests kept by owner, destroyed with it.
package com.baidu.wallet.core.beans;

import com.baidu.apollon.beans.ApollonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanManager {

    private static final BeanManager INSTANCE = new BeanManager();

    private final Map<String, List<ApollonBean>> beansByOwner = new HashMap<String, List<ApollonBean>>();

    public static BeanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addBean(String owner, ApollonBean bean) {
        List<ApollonBean> beans = beansByOwner.get(owner);
        if (beans == null) {
            beans = new ArrayList<ApollonBean>();
            beansByOwner.put(owner, beans);
        }
        beans.add(bean);
    }

    public synchronized void removeBean(ApollonBean bean) {
        for (List<ApollonBean> beans : beansByOwner.values()) {
            if (beans.remove(bean)) {
                bean.destroyBean();
            }
        }
    }

    public synchronized void removeAllBeans(String owner) {
        List<ApollonBean> beans = beansByOwner.remove(owner);
        if (beans != null) {
            for (ApollonBean bean : beans) {
                bean.destroyBean();
            }
        }
    }
}
