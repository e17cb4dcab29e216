// Stand-in for the Baidu apollon base SDK: the answer to a server request ("bean").
package com.baidu.apollon.beans;

public interface IBeanResponseCallback {

    void onBeanExecSuccess(int beanId, Object response, String rawData);

    void onBeanExecFailure(int beanId, int errorCode, String errorMsg);
}
