// Stand-in for the Bukkit API.
package org.bukkit.profile;

import java.util.UUID;

public class PlayerProfile {

    private final UUID uuid;
    private final String name;
    private PlayerTextures textures = new PlayerTextures();

    /**
     * Both the id and the name may be null here, while Bukkit's factory rejects that.
     */
    public PlayerProfile(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public PlayerTextures getTextures() {
        return textures;
    }

    public void setTextures(PlayerTextures textures) {
        this.textures = textures;
    }
}
