/*
 * Forwards every static call to a single AntiHookInf instance that AntiHookProvider creates once
 * when the class loads, so all callers share that implementation and its state.
 */
package com.baidu.seclab.sps.bag;

import android.content.Context;

import java.util.List;

import unnamed.AntiHookProvider;

public class AntiHook
{
	private static AntiHookInf hookInf = AntiHookProvider.create();

	public static List _AntiHook(ScanMonitor monitor)
	{
		return hookInf._AntiHookInf(monitor);
	}

	public static List _AntiHookWithCloud(ScanMonitor monitor, Context context)
	{
		return hookInf._AntiHookInfWithCloud(monitor, context);
	}

	protected static void addSoHookedItem(int type, String soName, String symbol, String detail)
	{
		hookInf.addSoHookedItemInf(type, soName, symbol, detail);
	}

	protected static void scanPreloadClass()
	{
		hookInf.scanPreloadClassInf();
	}
}
