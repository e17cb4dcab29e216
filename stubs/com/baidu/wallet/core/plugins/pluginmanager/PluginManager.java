// Stand-in for the Baidu wallet SDK's plugin loader: wallet plugins cannot be had here, so none is ever loaded.
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.Context;

import java.util.HashMap;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private final HashMap pluginEntries = new HashMap();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public static void preparePlugin(Context context, String packageName) {
    }

    public void loadPlugin(boolean restore, Context context, String packageName, boolean fromUpgrade) {
    }

    /** Loaded plugins by package name; always empty here. */
    public HashMap getPluginEntries() {
        return pluginEntries;
    }
}
