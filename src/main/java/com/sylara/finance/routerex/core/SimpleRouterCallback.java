package com.sylara.finance.routerex.core;

import android.content.Context;
import android.net.Uri;

/**
 * A RouterCallback that lets every open go ahead and does nothing around it. Subclasses override
 * only the steps they care about.
 */
public abstract class SimpleRouterCallback implements RouterCallback {

    @Override
    public boolean beforeOpen(Context context, Uri uri) {
        return false;
    }

    @Override
    public void afterOpen(Context context, Uri uri) {
    }

    @Override
    public void notFound(Context context, Uri uri) {
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
    }
}
