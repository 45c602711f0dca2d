// Stand-in for the Bukkit API: YAML read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps no comments or header, unlike Bukkit's YAML configuration.
 */
public class YamlConfiguration extends FileConfiguration {

    @Override
    protected Map<String, Object> loadFromString(String contents) {
        return new Yaml().load(contents);
    }

    @Override
    protected String saveToString(Map<String, Object> values) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
