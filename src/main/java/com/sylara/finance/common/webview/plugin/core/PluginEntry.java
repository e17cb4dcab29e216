/*
 * Immutable record that pairs a service key with a plugin, given either as a live instance or as a
 * class name with no instance.
 */
package com.sylara.finance.common.webview.plugin.core;

public final class PluginEntry {

    // 插件标识service
    public final String service;
    // 插件全类名
    public final String pluginClass;

    public final boolean onload;

    public final Plugin plugin;

    /**
     * The class name is read from plugin.getClass() and onload is forced to true, so passing a
     * null plugin throws NullPointerException here.
     */
    public PluginEntry(String service, Plugin plugin) {
        this(service, plugin.getClass().getName(), true, plugin);
    }

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this(service, pluginClass, onload, null);
    }

    private PluginEntry(String service, String pluginClass, boolean onload, Plugin plugin) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
        this.plugin = plugin;
    }
}
