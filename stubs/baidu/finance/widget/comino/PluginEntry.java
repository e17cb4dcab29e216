// Stand-in for the Comino (Cordova-style) web engine: a plugin under its service name.
package baidu.finance.widget.comino;

public final class PluginEntry {

    public final String service;
    public final CominoPlugin plugin;

    public PluginEntry(String service, CominoPlugin plugin) {
        this.service = service;
        this.plugin = plugin;
    }
}
