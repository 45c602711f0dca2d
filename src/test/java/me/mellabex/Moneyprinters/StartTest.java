/*
 * Checks start-up in three cases. A first enable writes default config.yml, lang.yml and
 * storage.yml and loads the basic type. A restart keeps edits made to config.yml while disabled. A
 * config.yml that cannot be parsed stops the start without either file being rewritten.
 */
package me.mellabex.Moneyprinters;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import me.mellabex.Moneyprinters.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTestBase {

    @Test
    void firstStartWritesDefaultsAndLaterStartKeepsEdits() throws Exception {
        enable();
        File data = main.getDataFolder();
        YamlConfiguration config = new YamlConfiguration();
        config.load(new File(data, "config.yml"));
        assertEquals(5.0, config.getDouble("settings.damage-per-hit"));
        assertEquals(20, config.getInt("printer-types.basic.print-amount"));
        YamlConfiguration lang = new YamlConfiguration();
        lang.load(new File(data, "lang.yml"));
        assertEquals("&8Moneyprinter", lang.getString("printer-title"));
        assertTrue(new File(data, "storage.yml").exists());
        assertTrue(main.printerTypes.containsKey("basic"));
        assertTrue(server.dispatchCommand(player, "mp types"));

        server.getPluginManager().disablePlugin(main);
        // Edited while disabled, so the next enable is expected to read the edit rather than write
        // defaults over it.
        config.set("settings.damage-per-hit", 7.5);
        config.save(new File(data, "config.yml"));
        enable();
        assertEquals(7.5, main.getConfigManager().getConfig().getDouble("settings.damage-per-hit"));
        assertEquals(120, Utils.getServerVersion());
    }

    @Test
    void brokenConfigStopsTheStartAndKeepsTheFiles() throws Exception {
        File data = folder.resolve("plugins/Moneyprinters").toFile();
        data.mkdirs();
        // The unclosed [ makes this YAML unparsable; both files are written before any enable,
        // into the folder the plug-in will use.
        Files.writeString(new File(data, "config.yml").toPath(), "printer-types: [");
        Files.writeString(new File(data, "storage.yml").toPath(), "moneyprinters: {}");
        assertThrows(RuntimeException.class, this::enable);
        // enable sets main before enablePlugin throws, so the failed plug-in can still be
        // disabled.
        server.getPluginManager().disablePlugin(main);
        assertEquals("printer-types: [", Files.readString(new File(data, "config.yml").toPath()));
        assertEquals("moneyprinters: {}", Files.readString(new File(data, "storage.yml").toPath()));
    }
}
