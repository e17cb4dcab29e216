/*
 * Declares the scan service: starting a scan with an optional ScanNotifier and thread count,
 * adding notifiers, cancelling, and reading or setting forced notification.
 */
package com.baidu.seclab.sps.sdk;

public interface SafePay
{
	public abstract void addNotifier(ScanNotifier notifier);

	public abstract void cancel();

	public abstract boolean isForceNotify();

	public abstract boolean isScanInProgress();

	public abstract boolean scan(int threads);

	public abstract boolean scan(ScanNotifier notifier);

	public abstract boolean scan(ScanNotifier notifier, int threads);

	public abstract void setCancelled(boolean cancelled);

	public abstract void setForceNotify(boolean forceNotify);

	public abstract void setMaxThreads(int maxThreads);
}
