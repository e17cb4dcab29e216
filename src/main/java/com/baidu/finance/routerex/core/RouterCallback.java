/*
 * Hooks that receive the context and URI around opening a route: before, after, on an error, and
 * when nothing matches.
 */
package com.baidu.finance.routerex.core;

import android.content.Context;
import android.net.Uri;

/**
 * 回调接口
 *
 */
public interface RouterCallback {

    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);

    void notFound(Context context, Uri uri);
}
