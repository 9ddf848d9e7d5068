package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The server's data set: every stubs/server/data/NAME.json, read at start and changed in memory as requests come. */
public class Data {

    private static final Map<String, JSONObject> FILES = new HashMap<>();

    static synchronized void load() throws java.io.IOException {
        FILES.clear();
        File[] list = dir().listFiles((d, name) -> name.endsWith(".json"));
        if (list == null) {
            return;
        }
        for (File f : list) {
            try {
                FILES.put(f.getName().replace(".json", ""),
                        new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(f + ": " + e.getMessage(), e);
            }
        }
    }

    /** The data set's folder. */
    static File dir() {
        return new File(System.getProperty("reader.server.data", "stubs/server/data"));
    }

    /** Reads the data set again from its files, dropping what requests changed (a fresh start for tests). */
    public static void reload() throws java.io.IOException {
        load();
    }

    /** The object of data/NAME.json (an empty one when there is no such file). */
    public static synchronized JSONObject file(String name) {
        return FILES.computeIfAbsent(name, n -> new JSONObject());
    }

    /** The array under KEY in data/NAME.json, created empty when missing. */
    public static synchronized JSONArray list(String name, String key) {
        JSONObject o = file(name);
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            try {
                o.put(key, a);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** The first object of a list whose FIELD equals VALUE, or null. */
    public static synchronized JSONObject find(JSONArray list, String field, String value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && value != null && value.equals(o.optString(field))) {
                return o;
            }
        }
        return null;
    }

    /** The user that a token belongs to (data/users.json), or null. */
    public static JSONObject userByToken(String token) {
        return find(list("users", "users"), "token", token);
    }
}
