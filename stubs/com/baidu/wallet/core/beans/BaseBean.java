// Stand-in for the Baidu wallet SDK's server request with a typed answer.
package com.baidu.wallet.core.beans;

import android.content.Context;

import com.baidu.apollon.beans.ApollonBean;

public abstract class BaseBean<T> extends ApollonBean<T> {

    public BaseBean(Context context) {
        super(context);
    }
}
