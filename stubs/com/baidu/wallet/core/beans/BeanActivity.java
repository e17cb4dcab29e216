// Stand-in for the Baidu wallet SDK's screen that makes server requests: answers go to handleResponse / handleFailure.
package com.baidu.wallet.core.beans;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.wallet.core.BaseActivity;

public abstract class BeanActivity extends BaseActivity implements IBeanResponseCallback {

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String rawData) {
        handleResponse(beanId, response, rawData);
    }

    @Override
    public void onBeanExecFailure(int beanId, int errorCode, String errorMsg) {
        handleFailure(beanId, errorCode, errorMsg);
    }

    public abstract void handleResponse(int beanId, Object response, String rawData);

    /** By default the failure's message is shown. */
    public void handleFailure(int beanId, int errorCode, String errorMsg) {
        if (errorMsg != null && errorMsg.length() > 0) {
            GlobalUtils.toast(this, errorMsg);
        }
    }
}
