/*
 * Checks that a printer's floating text follows its state through both hologram plug-ins, and that
 * printers still work with neither. Each test installs the plug-ins it needs by name through
 * enable, places a basic printer, then drives time with server.tick and actions with click and
 * fire. It compares the text against lines(), which builds the four expected lines: name, owner,
 * stored over maximum money, and a ten-mark health gauge. DecentHolograms holograms are read from
 * the static DHAPI map and HolographicDisplays ones through HologramsAPI. The last test drives the
 * plug-in's own entity-based Hologram directly.
 */
package me.mellabex.Moneyprinters;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class HologramTest extends PluginTestBase {

    /**
     * A second player who does not own the printer, used for damaging hits.
     */
    Player alex;

    @BeforeEach
    void setUp() {
        // DHAPI keeps holograms in a static map that outlives each test, so it is emptied here;
        // otherwise only() would count holograms from earlier tests.
        DHAPI.getHolograms().clear();
        alex = server.addPlayer("Alex", new Location(world, 5, 64, 5));
    }

    /**
     * The money line shows the basic maximum of 2000.0, and the gauge is bars green marks followed
     * by 10 - bars grey ones, so lines("0.0", 8) gives eight green and two grey; bars outside
     * 0..10 makes repeat throw IllegalArgumentException.
     */
    static List<String> lines(String money, int bars) {
        return List.of(color("&aBasic Printer"), color("&m--&r &lSteve &r&m--"), color(money + " &7/ &r2000.0"),
                color("&a" + "|".repeat(bars) + "&7" + "|".repeat(10 - bars)));
    }

    /**
     * Fails the test unless exactly one DecentHolograms hologram exists, then returns it.
     */
    Hologram only() {
        assertEquals(1, DHAPI.getHolograms().size());
        return DHAPI.getHolograms().values().iterator().next();
    }

    /**
     * A sneaking right click opens the printer menu. Sneaking is then reset so later clicks are
     * plain ones, and a PICKUP_ALL click on top-inventory slot 13 is fired; the test expects that
     * click to restore full health.
     */
    void repair(Block block) {
        player.setSneaking(true);
        click(player, block, Action.RIGHT_CLICK_BLOCK);
        player.setSneaking(false);
        InventoryView view = player.getOpenInventory();
        fire(new InventoryClickEvent(view, view.getTopInventory(), 13, InventoryAction.PICKUP_ALL, -1, null));
    }

    @Test
    void decentHologramFollowsPrinter() throws Exception {
        enable("DecentHolograms");
        player.addPermission("moneyprinters.gui");
        player.addPermission("moneyprinters.repair");
        economy.depositPlayer(player, 500);
        place(player, "basic", 0);
        Block block = world.getBlockAt(0, 64, 0);
        Hologram hologram = only();
        Location at = hologram.getLocation();
        // Expected centred over block 0, 64, 0 at x and z 0.5, two blocks up at 66.
        assertArrayEquals(new double[] {0.5, 66, 0.5}, new double[] {at.getX(), at.getY(), at.getZ()});
        assertEquals(lines("0.0", 10), hologram.getLines());
        // 600 ticks, expected to yield exactly one print of 20.
        server.tick(30 * 20);
        assertEquals(lines("20.0", 10), hologram.getLines());
        // The owner's plain right click collects, so the money line drops back to 0.0.
        click(player, block, Action.RIGHT_CLICK_BLOCK);
        assertEquals(lines("0.0", 10), hologram.getLines());
        // One hit takes health from 20 to 15, and the test expects 15 of 20, that is 7.5 of 10, to
        // show as 8 green marks.
        click(alex, block, Action.LEFT_CLICK_BLOCK);
        assertEquals(lines("0.0", 8), hologram.getLines());
        repair(block);
        assertEquals(lines("0.0", 10), hologram.getLines());
        fire(new BlockBreakEvent(block, player));
        assertTrue(DHAPI.getHolograms().isEmpty());
    }

    @Test
    void holographicDisplaysHologramFollowsPrinter() throws Exception {
        enable("HolographicDisplays");
        place(player, "basic", 0);
        // Only HolographicDisplays is installed, so the hologram is looked up for the loaded
        // plug-in through HologramsAPI.
        List<com.gmail.filoghost.holographicdisplays.api.Hologram> holograms = HologramsAPI.getHolograms(main);
        assertEquals(1, holograms.size());
        assertEquals(lines("0.0", 10), holograms.get(0).getLines());
        server.tick(30 * 20);
        assertEquals(lines("20.0", 10), holograms.get(0).getLines());
        fire(new BlockBreakEvent(world.getBlockAt(0, 64, 0), player));
        assertTrue(HologramsAPI.getHolograms(main).isEmpty());
        // Confirms that DecentHolograms was not used as well.
        assertTrue(DHAPI.getHolograms().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void printersWorkWithoutHolograms(boolean disabledInConfig) throws Exception {
        // false installs no hologram plug-in; true installs both but turns holograms off in
        // config.yml before the first enable.
        if (disabledInConfig) {
            configure("settings.disable-hologram", true, "printer-types.basic.limit", -1);
            enable("DecentHolograms", "HolographicDisplays");
        } else {
            enable();
        }
        place(player, "basic", 0);
        Block block = world.getBlockAt(0, 64, 0);
        // No hologram is expected in either case, while printing, collecting, damage, chunk reload
        // and breaking are still checked.
        assertNull(main.moneyprinters.get(0).getHologram());
        server.tick(30 * 20);
        click(player, block, Action.RIGHT_CLICK_BLOCK);
        assertEquals(20.0, economy.getBalance(player));
        click(alex, block, Action.LEFT_CLICK_BLOCK);
        // The default damage per hit is 5, so 20 - 5 = 15.
        assertEquals(15.0, main.moneyprinters.get(0).getHealth());
        // An unload and load cycle is expected not to create holograms either, as the final
        // asserts on both APIs show.
        fire(new ChunkUnloadEvent(world.getChunkAt(0, 0)));
        fire(new ChunkLoadEvent(world.getChunkAt(0, 0)));
        fire(new BlockBreakEvent(block, player));
        assertTrue(main.moneyprinters.isEmpty());
        assertTrue(DHAPI.getHolograms().isEmpty());
        assertTrue(HologramsAPI.getHolograms(main).isEmpty());
    }

    @ParameterizedTest
    @CsvSource({"true, 0.0, 3M, 5M", "false, 0.00, 2500000.00, 5000000.00"})
    void moneyFormatInHologramAndGui(boolean op, String format, String money, String max) throws Exception {
        // With print-delay 1, one print of 2500000 fills the big printer to half its 5000000
        // maximum in 20 ticks. The first row turns op-number-format on and expects 3M and 5M; the
        // second row expects the 0.00 pattern.
        configure("settings.op-number-format", op, "settings.money-format", format, "printer-types.big.max-storage", 5000000,
                "printer-types.big.print-amount", 2500000, "printer-types.big.print-delay", 1);
        enable("DecentHolograms");
        player.addPermission("moneyprinters.use.big");
        player.addPermission("moneyprinters.gui");
        place(player, "big", 0);
        server.tick(20);
        // Index 2 is the stored-over-maximum line.
        assertEquals(color(money + " &7/ &r" + max), only().getLines().get(2));
        player.setSneaking(true);
        click(player, world.getBlockAt(0, 64, 0), Action.RIGHT_CLICK_BLOCK);
        List<String> lore = player.getOpenInventory().getTopInventory().getItem(11).getItemMeta().getLore();
        assertEquals(color("&7Money: &f" + money + " &7/ &f" + max), lore.get(4));
    }

    @Test
    void chunkUnloadAndLoadRebuildHolograms() throws Exception {
        enable("DecentHolograms");
        place(player, "basic", 0);
        // A chunk spans 16 blocks, so x 0 lies in chunk 0 and x 16 in chunk 1; only the first
        // printer is unloaded.
        place(player, "basic", 16);
        fire(new ChunkUnloadEvent(world.getChunkAt(0, 0)));
        assertEquals(16.5, only().getLocation().getX());
        // Loading twice checks that a repeated load does not add a second hologram for the same
        // printer.
        fire(new ChunkLoadEvent(world.getChunkAt(0, 0)));
        fire(new ChunkLoadEvent(world.getChunkAt(0, 0)));
        assertEquals(2, DHAPI.getHolograms().size());
        Hologram rebuilt = DHAPI.getHolograms().values().stream()
                .filter(h -> h.getLocation().getX() == 0.5).findFirst().orElseThrow();
        assertEquals(lines("0.0", 10), rebuilt.getLines());
        // The rebuilt hologram keeps receiving updates: after one print it shows 20.0.
        server.tick(30 * 20);
        assertEquals(lines("20.0", 10), rebuilt.getLines());
    }

    @Test
    void respawnedHologramTakesNewLines() {
        // The plug-in's own Hologram class, not the DecentHolograms type imported above.
        var hologram = new me.mellabex.Moneyprinters.Hologram(List.of("a", "b"), 1.25, new Location(world, 0, 64, 0));
        // Spawning, removing and spawning again before updateLines checks that new text reaches
        // the entities of the second spawn.
        hologram.spawn();
        hologram.remove();
        hologram.spawn();
        hologram.updateLines(List.of("c", "d"));
        // Entities are expected in reverse line order, d before c, with the first at the base
        // height 64.0.
        assertEquals(List.of("d", "c"), hologram.getHolograms().stream().map(Entity::getCustomName).toList());
        assertEquals(64.0, hologram.getHolograms().get(0).getLocation().getY());
    }
}
