/*
 * Registry of plugins keyed by service string, which forwards Activity lifecycle, new-intent and
 * activity-result callbacks to every registered plugin. A LinkedHashMap keeps the registration
 * order, and every forwarding method walks the values in that order. Entries are added through
 * loadPlugin or loadPlugins and removed by name or all at once. Plugins can be stored as null when
 * an entry was built without an instance, so each forwarding loop skips nulls.
 */
package com.sylara.finance.common.webview.plugin.core;

import android.content.Intent;

import java.util.Collection;
import java.util.LinkedHashMap;

public class PluginManager {

    private final LinkedHashMap<String, Plugin> mPlugins;

    public PluginManager() {
        mPlugins = new LinkedHashMap<>();
    }

    // 注册插件
    public void loadPlugin(PluginEntry entry) {
        if (entry == null)
            return;

        // The first registration wins: a second entry with the same service is ignored instead of
        // replacing the plugin already stored.
        if (mPlugins.containsKey(entry.service))
            return;

        // entry.plugin may be null for class-name-only entries, and the key is still taken, which
        // blocks later registrations under that service.
        mPlugins.put(entry.service, entry.plugin);
    }

    // 注册一组插件
    public void loadPlugins(Collection<PluginEntry> entryList) {
        if (entryList == null || entryList.size() == 0) {
            return;
        }
        for (PluginEntry entry : entryList) {
            loadPlugin(entry);
        }
    }

    // 获取插件
    public Plugin getPlugin(String name) {
        // Returns null both for unknown names and for keys that were registered with a null
        // plugin.
        return mPlugins.containsKey(name) ? mPlugins.get(name) : null;
    }

    // 反注册某个插件
    public void unloadPlugin(String name) {
        if (mPlugins.containsKey(name)) {
            mPlugins.remove(name);
        }
    }

    // 反注册所有插件
    public void unloadAllPlugin() {
        mPlugins.clear();
    }

    public void onStart() {
        // The null check is needed because null plugins can be stored.
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onStart();
            }
        }
    }

    public void onResume() {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onResume();
            }
        }
    }

    public void onPause() {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onPause();
            }
        }
    }

    public void onStop() {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onStop();
            }
        }
    }

    public void onDestroy() {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onDestroy();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onNewIntent(intent);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (Plugin plugin : mPlugins.values()) {
            if (plugin != null) {
                plugin.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
