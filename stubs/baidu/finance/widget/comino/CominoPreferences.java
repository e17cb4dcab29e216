// Stand-in for the Comino (Cordova-style) web engine: the container's named settings.
package baidu.finance.widget.comino;

import java.util.HashMap;
import java.util.Map;

public class CominoPreferences {

    private final Map<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(), value);
    }

    public void set(String name, boolean value) {
        set(name, String.valueOf(value));
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = prefs.get(name.toLowerCase());
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase());
        return value == null ? defaultValue : value;
    }
}
