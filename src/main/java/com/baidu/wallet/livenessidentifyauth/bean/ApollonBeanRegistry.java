/*
 * Keeps every bean it is given, grouped in lists by an owner string, inside a lazily created
 * process-wide singleton. Beans are added per owner and are later destroyed either one at a time
 * by reference or all at once for an owner. Each method that touches the map holds the instance
 * lock.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import com.baidu.apollon.beans.ApollonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Bean注册器，以持有者分类，管理当前所有的Bean对象。
 */
public final class ApollonBeanRegistry {
    private static ApollonBeanRegistry instance;
    
    private final HashMap<String, ArrayList<ApollonBean>> beans = new HashMap<String, ArrayList<ApollonBean>>();
    
    private ApollonBeanRegistry() {
        
    }
    
    public synchronized static ApollonBeanRegistry getInstance() {
        if(instance == null) {
            instance = new ApollonBeanRegistry();
        }
        return instance;
    }
    
    public synchronized void addBean(String owner, ApollonBean bean) {
        ArrayList<ApollonBean> l = beans.get(owner);
        // The first bean for an owner creates that owner's list; duplicates are not checked, so
        // adding the same bean twice stores it twice.
        if(l == null) {
            l = new ArrayList<ApollonBean>();
            beans.put(owner, l);
        }
        l.add(bean);
    }
    
    public void removeBean(ApollonBean bean) {
        synchronized(this) {
            Set<String> keys = beans.keySet();
            for(String k : keys) {
                ArrayList<ApollonBean> l = beans.get(k);
                for(ApollonBean b : l) {
                    // Beans are matched by reference, not by equals.
                    if(bean == b) {
                        l.remove(bean);
                        bean.destroyBean();
                        // Leaving the loop right after the removal matters, because continuing a
                        // for-each over a list that has just changed throws
                        // ConcurrentModificationException. The break ends only this owner's scan,
                        // so the lists of other owners are still searched.
                        break;
                    }
                }
            }
        }
    }
    
    public void destroyBeans(String owner) {
        synchronized(this) {
            ArrayList<ApollonBean> l = beans.get(owner);
            if(l == null) {
                return;
            }
            for(ApollonBean b : l) {
                b.destroyBean();
            }
            // The owner's entry is removed only after each of its beans has been destroyed; an
            // unknown owner returns early with no effect.
            beans.remove(owner);
        }
    }
    
}
