/*
 * Hooks around opening a Uri: before, after, on error and when nothing matches.
 */
package com.sylara.finance.routerex.core;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {

    void afterOpen(Context context, Uri uri);

    boolean beforeOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable throwable);

    void notFound(Context context, Uri uri);
}
