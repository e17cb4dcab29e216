/*
 * Keeps one shared, fixed-capacity stack of prebuilt FNWebPage objects, so a page can be handed
 * out without building it at that moment. acquire pops from the top and builds a new page only
 * when the stack is empty. release pushes a freshly built page, not a returned one, into the next
 * free slot. close empties the array and drops the shared instance, so the next getInstance builds
 * a new pool.
 */
package com.sylara.finance.common.webview.core;

import android.content.Context;

import home.cards.ArrayUtils;

/**
 * webView holder pool
 */
public class FNWebViewPool {

    private static final int MAX_POOL_SIZE = 3;

    private static final int DEFAULT_MAX_POOL_SIZE = 10;

    private static FNWebViewPool instance = null;

    private int mPoolSize;
    private FNWebPage[] mPool;

    public static synchronized FNWebViewPool getInstance(Context context) {
        return getInstance(context, MAX_POOL_SIZE);
    }

    /**
     * The size only matters on the first call; later calls return the existing pool whatever size
     * they pass.
     */
    public static synchronized FNWebViewPool getInstance(Context context, int maxPoolSize) {
        if (instance == null) {
            instance = new FNWebViewPool(context, maxPoolSize);
        }
        return instance;
    }

    private FNWebViewPool(Context context, int maxPoolSize) {
        // Allowed sizes are 1 to 10; the overload without a size uses 3.
        if (maxPoolSize > DEFAULT_MAX_POOL_SIZE) {
            throw new IllegalArgumentException("The max pool size must be <= 10");
        } else if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        mPoolSize = maxPoolSize;
        mPool = new FNWebPage[maxPoolSize];
        for (int i=0;i<maxPoolSize;++i) {
            mPool[i] = new FNWebPage(context);
        }

    }

    public FNWebPage acquire(Context context) {
        if (mPoolSize > 0) {
            int lastIndex = mPoolSize - 1;
            FNWebPage page = mPool[lastIndex];
            mPool[lastIndex] = null;
            mPoolSize--;
            return page;
        }
        return new FNWebPage(context);
    }

    public boolean release(Context context) {
        // Example: with capacity 3 and one page acquired, mPoolSize is 2, so slot 2 is refilled
        // and true is returned; a full pool returns false.
        if (mPoolSize < mPool.length) {
            mPool[mPoolSize] = new FNWebPage(context);
            mPoolSize ++;
            return true;
        }
        return false;
    }

    public void close() {
        if (ArrayUtils.isEmptyArray(mPool)) {
            return;
        }
        int size = mPool.length;
        for (int i=0; i<size; ++i) {
            mPool[i] = null;
        }
        mPool = null;
        mPoolSize = 0;
        synchronized (FNWebViewPool.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

}
