/*
 * Creates a fresh request bean for a numeric id and registers it with ApollonBeanRegistry under
 * the caller's owner string, so that owner can later destroy all of its beans together through
 * destroyBeans.
 */
package com.baidu.wallet.livenessidentifyauth.bean;

import android.content.Context;

import com.baidu.apollon.NoProguard;
import com.baidu.apollon.beans.ApollonBean;
import com.baidu.apollon.beans.IBeanFactory;

public class DXMFaceSDKBeansFactory implements NoProguard, IBeanFactory {

    public static final int CHECK_FACE_HOME_CONFIG = 26;
    public static final int CHECK_FACE_LIVINGVIDEO_UPLOAD = 28;
    public static final int CHECK_FACE_MATCH = 27;

    /**
     * In this holder-class idiom, the instance is built when getInstance first loads this nested
     * class, and the JVM makes that class initialisation thread-safe.
     */
    private static class BeansFactoryHolder {
        private static DXMFaceSDKBeansFactory instance = new DXMFaceSDKBeansFactory();
    }

    private DXMFaceSDKBeansFactory() {

    }

    public static DXMFaceSDKBeansFactory getInstance() {
        return BeansFactoryHolder.instance;
    }

    @Override
    public ApollonBean getBean(Context context, int id, String owner) {
        ApollonBean bean = null;
        switch (id) {
            case CHECK_FACE_HOME_CONFIG:
                bean = new DXMHomeConfigBean(context);
                break;
            case CHECK_FACE_LIVINGVIDEO_UPLOAD:
                bean = new LivingVideoUploadBean(context);
                break;
            case CHECK_FACE_MATCH:
                bean = new FaceMatchBean(context);
                break;
            default:
                // An unknown id yields null, and nothing is registered.
                bean = null;
        }

        if (bean != null) {
            ApollonBeanRegistry.getInstance().addBean(owner, bean);
        }

        return bean;
    }

}
