/*
 * Callback interface for scan listeners covering start, progress, found items, results and
 * completion, plus isCancelled, which SafePayFactory checks when deciding early completion.
 */
package com.baidu.seclab.sps.sdk;

import java.util.List;

public interface ScanNotifier
{
	public abstract boolean onItemFound(int type, String name, int level);

    public abstract void onStart();

    public abstract void onProgress(int progress, String message);

    public abstract void onResults(List results, boolean severity);

    public abstract void onCompleted();
    
    public abstract boolean isCancelled();
}
