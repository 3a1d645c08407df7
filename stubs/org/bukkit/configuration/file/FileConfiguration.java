// Stand-in for Bukkit's FileConfiguration (YAML): values on dotted paths that nest, defaults that
// get() falls back to and that copyDefaults writes on save, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Color;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps values on dotted paths in nested maps, falling back to defaults; options() returns the
 * configuration itself, not a separate options object as in Bukkit.
 */
public class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<String, Object>();
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private boolean copyDefaults;

    @SuppressWarnings("unchecked")
    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        if (file.exists()) {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                Object loaded = new Yaml().load(reader);
                // A top level that is not a map is ignored here, where Bukkit rejects it; keys
                // stay as SnakeYAML parsed them, so a numeric key such as 1 is not found by path
                // "1", while Bukkit turns keys into strings.
                if (loaded instanceof Map) config.root = (Map<String, Object>) loaded;
            } finally {
                reader.close();
            }
        }
        return config;
    }

    public void save(File file) throws IOException {
        if (copyDefaults) merge(defaults, root);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            new Yaml(options).dump(plain(root), writer);
        } finally {
            writer.close();
        }
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public void set(String path, Object value) {
        put(root, path, value);
    }

    public Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** A new list on each call, empty when the path holds none. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        List<?> values = getList(path);
        if (values != null) {
            // Every element is turned to text, null becoming "null"; Bukkit keeps only strings and
            // primitive wrappers.
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }

    public Color getColor(String path) {
        Object value = get(path);
        if (value instanceof Map) return Color.deserialize((Map<?, ?>) value);
        return value instanceof Color ? (Color) value : null;
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }

    /** Copies into the tree each default it lacks, with maps of its own, so it shares none. */
    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map && !into.containsKey(entry.getKey())) into.put(entry.getKey(), new LinkedHashMap<String, Object>());
            Object have = into.get(entry.getKey());
            if (have == null) into.put(entry.getKey(), value);
            else if (have instanceof Map && value instanceof Map) merge((Map<String, Object>) value, (Map<String, Object>) have);
        }
    }

    /** The tree as YAML can write it: a Color becomes its map. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object value) {
        if (value instanceof Color) return ((Color) value).serialize();
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) copy.put(entry.getKey(), plain(entry.getValue()));
        return copy;
    }
}
