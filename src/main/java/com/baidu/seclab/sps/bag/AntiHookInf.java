/*
 * Declares the operations AntiHook forwards to: two hook scans that return lists, one also taking
 * a Context, plus recording a hooked item and scanning preloaded classes.
 */
package com.baidu.seclab.sps.bag;

import android.content.Context;

import java.util.List;

public interface AntiHookInf
{
	public abstract void addSoHookedItemInf(int type, String soName, String symbol, String detail);

	public abstract List _AntiHookInf(ScanMonitor monitor);

	abstract List _AntiHookInfWithCloud(ScanMonitor monitor, Context context);

	public abstract void scanPreloadClassInf();

}
