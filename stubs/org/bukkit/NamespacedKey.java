// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.Plugin;

/**
 * Keeps key case and skips Bukkit's validation.
 */
public class NamespacedKey {

    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.key = plugin.getName().toLowerCase() + ":" + key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey && ((NamespacedKey) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
