/*
 * Wraps a natively implemented black/white list stored in an SQLite database file, exposed as a
 * lazily created singleton. The constructor picks the database path, creates the parent directory
 * if needed and hands the path to the native bwl_init. Lookups then go through native methods, and
 * getBlackItem copies the returned map into a BlackItem using keys from KeyProvider.
 */
package com.baidu.seclab.sps.core;

import android.content.Context;

import com.baidu.seclab.sps.sdk.KeyProvider;

import java.io.File;
import java.util.HashMap;

import unnamed.BlackItem;
import unnamed.PathEntry;

public class AntiHookBWList
{
	private static AntiHookBWList instance;
	private String databasePath;
	private Context context;
	
	static
	{
		AntiHookBWList.instance = null;
	}

	private AntiHookBWList(Context context)
	{
		super();
		this.databasePath = null;
		this.context = context;
		if(context == null)
		{
			// Without a Context, a fixed path is used instead of the context's database directory.
			this.databasePath = "/data/data/com.baidu.bag/databases/db-v1.0.sqlite";
		}
		else
		{
			this.databasePath = this.context.getDatabasePath("db-v1.0.sqlite").getAbsolutePath();
		}

		File file = new File(this.databasePath);
		// Only the parent directory is made here; the database file itself is not created by this
		// code.
		if(!file.exists())
		{
			File parentDir = new File(file.getParent());
			if(!parentDir.exists())
			{
				parentDir.mkdirs();
			}
		}

		this.bwl_init(file.getAbsolutePath());
	}

	public static void setAppDir(Context context)
	{
		// Hands the app data directory, the parent of the files directory, to native code, then
		// builds the singleton if it is absent.
		AntiHookBWList.bagSetAppDir(context.getFilesDir().getParent());
		AntiHookBWList.getInstance(context);
	}

	public static AntiHookBWList getInstance(Context context)
	{
		// The first Context passed wins; later calls return the existing instance and ignore their
		// argument.
		if(AntiHookBWList.instance == null)
		{
			AntiHookBWList.instance = new AntiHookBWList(context);
		}

		return AntiHookBWList.instance;
	}

	public native static int bagSetAppDir(String appDir);

	private native HashMap bwl_get_black_item(String path, String name);

	private native boolean bwl_init(String databasePath);

	private native int bwl_inspect_path(String path);

	private native boolean bwl_set_black(String path, String name, String description, String reserved, int safeType, int securityLevel, String summary, String detail);

	public final int inspectPath(String path)
	{
		// A null path returns 2 without entering native code.
		return path == null ? 2 : this.bwl_inspect_path(path);
	}

	public final BlackItem getBlackItem(String path, String name)
	{
		HashMap itemMap = this.bwl_get_black_item(path, null);
		BlackItem blackItem = new BlackItem();
		String descriptionKey = KeyProvider.getKey(this.context, "8");
		String summaryKey = KeyProvider.getKey(this.context, "11");
		String detailKey = KeyProvider.getKey(this.context, "12");
		String safeTypeKey = KeyProvider.getKey(this.context, "10");
		String securityLevelKey = KeyProvider.getKey(this.context, "9");
		// Each field is set only when its key is present, so absent keys leave the BlackItem
		// defaults.
		if(itemMap.containsKey(descriptionKey))
		{
			blackItem.description = ((String)itemMap.get(descriptionKey));
		}

		if(itemMap.containsKey(summaryKey))
		{
			blackItem.summary = ((String)itemMap.get(summaryKey));
		}

		if(itemMap.containsKey(detailKey))
		{
			blackItem.detail = ((String)itemMap.get(detailKey));
		}

		// A non-numeric value ends parsing early; for example, safeType may already be set while
		// securityLevel keeps its default.
		try
		{
			if(itemMap.containsKey(safeTypeKey))
			{
				blackItem.safeType = Integer.parseInt(((String)itemMap.get(safeTypeKey)));
			}

			if(itemMap.containsKey(securityLevelKey))
			{
				blackItem.securityLevel = Integer.parseInt(((String)itemMap.get(securityLevelKey)));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		blackItem.setEntry(new PathEntry(path, ((String)null)));
		return blackItem;
	}

	public final void setBlackItem(String path, String name, BlackItem blackItem)
	{
		// An empty string fills the reserved argument.
		this.bwl_set_black(path, name, blackItem.description, "", blackItem.safeType, blackItem.securityLevel, blackItem.summary, blackItem.detail);
	}
}
