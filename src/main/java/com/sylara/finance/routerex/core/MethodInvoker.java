/*
 * Callback that receives a context and a bundle of arguments.
 */
package com.sylara.finance.routerex.core;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {

    void invoke(Context context, Bundle bundle);
}
