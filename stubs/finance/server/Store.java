// Stand-in for the app's own servers: the data that the answers are computed from.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeMap;

/**
 * One JSON object a data file, by area (the file name without ".json"). Routes read and change
 * these objects; per-user state sits in an area's "users" object, under the user's name.
 */
public final class Store {

    private final TreeMap<String, JsonObject> areas = new TreeMap<>();
    /** The data folder. */
    final File dir;

    Store(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File file : files) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                areas.put(file.getName().substring(0, file.getName().length() - 5),
                        new JsonParser().parse(in).getAsJsonObject());
            }
        }
    }

    Set<String> areas() {
        return areas.keySet();
    }

    /** An area's data; an area without a data file reads as empty. */
    public JsonObject area(String name) {
        return areas.computeIfAbsent(name, n -> new JsonObject());
    }

    /** A list of an area's data (empty when the file has none). */
    public JsonArray list(String area, String key) {
        JsonElement list = area(area).get(key);
        if (list == null) {
            list = new JsonArray();
            area(area).add(key, list);
        }
        return list.getAsJsonArray();
    }

    /** A user's state in an area, made empty on first use. */
    public JsonObject user(String area, String user) {
        JsonObject users = area(area).getAsJsonObject("users");
        if (users == null) {
            users = new JsonObject();
            area(area).add("users", users);
        }
        JsonObject state = users.getAsJsonObject(user);
        if (state == null) {
            state = new JsonObject();
            users.add(user, state);
        }
        return state;
    }
}
