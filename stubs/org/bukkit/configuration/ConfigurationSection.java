// Stand-in for the Bukkit API: dotted paths into a configuration's nested maps, falling back to
// its defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Unlike Bukkit, getKeys and isSet read only the stored values and never the defaults, even with
 * copyDefaults on; sections live as plain nested maps rather than section objects; and
 * getStringList turns every element, nulls and maps included, into text where Bukkit keeps only
 * strings and primitive wrappers.
 */
public class ConfigurationSection {

    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    private String full(String path) {
        return this.path.isEmpty() ? path : this.path + "." + path;
    }

    @SuppressWarnings("unchecked")
    public static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String part : path.isEmpty() ? new String[0] : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public static void put(Map<String, Object> map, String path, Object value) {
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = (Map<String, Object>) next;
        }
        if (value == null) map.remove(parts[parts.length - 1]);
        else map.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Object node = find(root.getData(), path);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                keys.add(entry.getKey());
                if (deep && entry.getValue() instanceof Map) {
                    getConfigurationSection(entry.getKey()).getKeys(true).forEach(key -> keys.add(entry.getKey() + "." + key));
                }
            }
        }
        return keys;
    }

    public Object get(String path, Object def) {
        Object value = find(root.getData(), full(path));
        if (value == null) value = find(root.getDefaults(), full(path));
        return value == null ? def : value;
    }

    public boolean isSet(String path) {
        return find(root.getData(), full(path)) != null;
    }

    public void set(String path, Object value) {
        put(root.getData(), full(path), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path, null) instanceof Map ? new ConfigurationSection(root, full(path)) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public long getLong(String path) {
        Object value = get(path, 0);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path, 0);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object values = get(path, null);
        if (values instanceof List) {
            ((List<?>) values).forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
