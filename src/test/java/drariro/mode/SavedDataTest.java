/*
 * Checks that the mod's world data survives a server restart and that older stored layouts become
 * the current server rules. Old data is written straight into the host's world storage under the
 * mod's key before a server start, and the result is read through the status a joining op sees.
 */
package drariro.mode;

import static drariro.mode.TestHost.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.data.PlayerDrariroData;

class SavedDataTest {
    /**
     * Clearing first leaves only this status output in the returned lines.
     */
    private static List<String> status(ServerPlayer player) {
        player.chat.clear();
        HOST.command(player, "drariro status");
        return Host.chat(player);
    }

    private static boolean caught(ServerPlayer player, String species, double x, double z) {
        return TestHost.caught(player, species, false, x, z);
    }

    @Test
    void rulesDeadPokemonCooldownAndLedgersSurviveARestart() {
        TestHost.newWorld();
        ServerPlayer player = HOST.join("Ash", true, true);
        // Leaves data of each kind: Bulbasaur's catch starts the cooldown and records its line and
        // plains catch, Pichu is marked fallen, and Meowth fills the region ledger.
        TestHost.saveRules(60, "healing", "dupes", "biome");
        assertTrue(caught(player, "Bulbasaur", 0.5, 3.5));
        HOST.faint(HOST.give(player, "Pichu", class_1799.field_8037), false);
        TestHost.saveRules(0, "region");
        assertTrue(caught(player, "Meowth", 0.5, 3.5));

        // After the restart each ledger is probed with only its rule on: region refuses Pikachu at
        // the same spot, status shows the fallen count and a cooldown, dupes refuse Venusaur and
        // biome refuses another plains catch.
        TestHost.restart();
        player = HOST.join("Ash", true, true);
        HOST.runTasks();
        assertTrue(status(player).contains(" • One Catch Per 512x512 Region: ✓ ON"));
        assertFalse(caught(player, "Pikachu", 0.5, 3.5));
        TestHost.saveRules(60, "healing");
        List<String> shown = status(player);
        assertTrue(shown.contains(" • Fallen Pokémon: 1"), shown.toString());
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("   (Cooldown: ")), shown.toString());
        TestHost.saveRules(0, "dupes");
        assertFalse(caught(player, "Venusaur", 0.5, 3.5));
        TestHost.saveRules(0, "biome");
        assertFalse(caught(player, "Pikachu", 0.5, 3.5));
    }

    /**
     * An old per-player profile: configured, mode on, 45-second cooldown, no healing as given.
     */
    private static class_2487 legacyProfile(String name, boolean noHealing) {
        PlayerDrariroData profile = new PlayerDrariroData(UUID.nameUUIDFromBytes(name.getBytes()));
        profile.setConfigured(true);
        profile.setDrariroModeEnabled(true);
        profile.setNoHealing(noHealing);
        profile.setCatchCooldownSeconds(45);
        return profile.save();
    }

    private static List<String> statusOfWorldWith(class_2487 data) {
        TestHost.newWorld();
        // Stopping first makes the next start read the placed data as the world's stored data.
        HOST.stopServer();
        HOST.worldStorage.put("cobblemon_drariro_data", data);
        HOST.startServer("Old World", TestHost.LAYOUT);
        return status(HOST.join("Ash", true, true));
    }

    @Test
    void oneConfiguredLegacyProfileBecomesTheServerRules() {
        class_2487 settings = new class_2487();
        settings.method_10566("a", legacyProfile("Red", true));
        // A never-configured profile is no conflict, so the single configured one becomes the
        // server rules.
        settings.method_10566("b", new PlayerDrariroData(UUID.randomUUID()).save());
        class_2487 data = new class_2487();
        data.method_10566("PlayerSettings", settings);
        List<String> shown = statusOfWorldWith(data);
        assertTrue(shown.contains(" • No Healing (Permadeath): ✓ ON"), shown.toString());
        assertTrue(shown.contains(" • Catch Cooldown: 45s"));
    }

    @Test
    void conflictingLegacyProfilesLeaveTheRulesUnconfigured() {
        class_2487 settings = new class_2487();
        settings.method_10566("a", legacyProfile("Red", true));
        settings.method_10566("b", legacyProfile("Blue", false));
        class_2487 data = new class_2487();
        data.method_10566("PlayerSettings", settings);
        assertEquals("Server Drariro rules have not been configured yet!", statusOfWorldWith(data).get(1));
    }

    @Test
    void oldMinutesCooldownKeyReadsAsSeconds() {
        class_2487 rules = new class_2487();
        rules.method_10556("Configured", true);
        rules.method_10556("DrariroMode", true);
        // Under the older CatchCooldown key the value is minutes: 5 becomes 300 seconds, shown as
        // 5m 0s; the shiny clause, absent from the tag, reads as on.
        rules.method_10569("CatchCooldown", 5);
        class_2487 data = new class_2487();
        data.method_10566("ServerRules", rules);
        List<String> shown = statusOfWorldWith(data);
        assertTrue(shown.contains(" • Catch Cooldown: 5m 0s"), shown.toString());
        assertTrue(shown.contains(" • Shiny Clause: ✓ ON"));
    }
}
