// Stand-in for the Comino (Cordova-style) web engine: hands each message to the plugins, then to
// the host's interface.
package baidu.finance.widget.comino;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    private final CominoInterfaceImpl cominoInterface;
    private final List<PluginEntry> entries;

    PluginManager(CominoInterfaceImpl cominoInterface, List<PluginEntry> entries) {
        this.cominoInterface = cominoInterface;
        this.entries = new ArrayList<PluginEntry>(entries);
    }

    public Object postMessage(String id, Object data) {
        for (PluginEntry entry : entries) {
            Object answer = entry.plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cominoInterface.onMessage(id, data);
    }

    /** No plugin here follows the configuration. */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
