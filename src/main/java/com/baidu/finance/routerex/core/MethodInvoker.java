/*
 * Route action for mappings that pass a null activity class; receives a context and a bundle.
 */
package com.baidu.finance.routerex.core;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
