// Stand-in for the Bukkit API: a configuration read from and written to a file, with defaults
// that saving writes in where copyDefaults is on.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Saving with copyDefaults on also writes the merged defaults back into the live data, which
 * Bukkit's save does not, so afterwards isSet reports those default paths as set.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    private Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public static class Options {

        private boolean copyDefaults;

        public boolean copyDefaults() {
            return copyDefaults;
        }

        public Options copyDefaults(boolean value) {
            this.copyDefaults = value;
            return this;
        }
    }

    protected FileConfiguration() {
        super(null, "");
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getDefaults() {
        return defaults;
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public void load(File file) throws Exception {
        Map<String, Object> loaded = loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        data = loaded == null ? new LinkedHashMap<>() : loaded;
    }

    public void save(File file) throws Exception {
        Map<String, Object> values = data;
        if (options.copyDefaults()) {
            values = new LinkedHashMap<>(data);
            merge(values, defaults);
            data = values;
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString(values).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> source) {
        source.forEach((key, value) -> {
            Object present = target.get(key);
            if (value instanceof Map && (present == null || present instanceof Map)) {
                Map<String, Object> copy = present == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Object>) present);
                merge(copy, (Map<String, Object>) value);
                target.put(key, copy);
            } else if (present == null) {
                target.put(key, value);
            }
        });
    }

    protected abstract Map<String, Object> loadFromString(String contents);

    protected abstract String saveToString(Map<String, Object> values);
}
