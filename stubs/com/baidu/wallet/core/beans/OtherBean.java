// Stand-in for the Baidu wallet SDK's server request to a non-wallet endpoint.
package com.baidu.wallet.core.beans;

import android.content.Context;

public abstract class OtherBean<T> extends BaseBean<T> {

    public OtherBean(Context context) {
        super(context);
    }
}
