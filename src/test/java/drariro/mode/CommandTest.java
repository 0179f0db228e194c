/*
 * Drives the /drariro status and /drariro config commands through the shared test host and checks
 * the chat lines and packets each player gets. Each test starts in a new world with Ash joined and
 * the join's chat cleared, so the asserted lines are only those the test causes. Rules are set as
 * the client's config screen sets them, by a config packet sent from the client.
 */
package drariro.mode;

import static drariro.mode.TestHost.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.OpenConfigScreenPacket;

class CommandTest {
    private ServerPlayer op;

    @BeforeEach
    void join() {
        TestHost.newWorld();
        op = HOST.join("Ash", true, true);
        // Queued join work runs here, so whatever it sends lands before the clear below.
        HOST.runTasks();
        op.chat.clear();
    }

    @Test
    void statusListsEveryRuleTheCooldownLeftAndTheFallen() {
        // 3725 seconds is 3600 + 120 + 5, which the status shows as 1h 2m 5s.
        TestHost.saveRules(3725, "healing", "region", "shiny");
        HOST.throwBall(op, HOST.spawn("Pikachu", false, 0.5, 64, 3.5));
        // With no healing on, this faint marks the Bulbasaur fallen, giving the fallen count of 1
        // checked below.
        HOST.faint(HOST.give(op, "Bulbasaur", class_1799.field_8037), true);
        op.chat.clear();
        assertEquals(1, HOST.command(op, "drariro status"));
        List<String> chat = Host.chat(op);
        assertEquals("═══════ Drariro Status ═══════", chat.get(0));
        assertEquals("Drariro Mode: ENABLED", chat.get(1));
        assertTrue(chat.contains(" • Release Fainted Pokémon: ✗ OFF"));
        assertTrue(chat.contains(" • One Catch Per 512x512 Region: ✓ ON"));
        assertTrue(chat.contains(" • No Healing (Permadeath): ✓ ON"));
        assertTrue(chat.contains(" • Catch Cooldown: 1h 2m 5s"));
        // The catch above started the cooldown, and a second may pass before the status runs, so
        // 4s or 5s is accepted; this line sits just before the fallen count.
        assertTrue(chat.get(chat.size() - 3).matches(" {3}\\(Cooldown: 1h 2m [45]s remaining\\)"), chat.toString());
        assertEquals(" • Fallen Pokémon: 1", chat.get(chat.size() - 2));
        assertEquals(16, chat.size());
    }

    @Test
    void statusBeforeConfigurationAndWithTheModeOff() {
        HOST.command(op, "drariro status");
        assertEquals(List.of("═══════ Drariro Status ═══════", "Server Drariro rules have not been configured yet!"), Host.chat(op));
        // A first argument of false turns the mode off while the other rules are on; status then
        // shows only the header, DISABLED and a 30-character footer.
        HOST.client.method_1562().send(new DrariroConfigPacket(false, true, true, true, false, false, true, true, true, 60));
        HOST.runTasks();
        op.chat.clear();
        HOST.command(op, "drariro status");
        assertEquals(List.of("═══════ Drariro Status ═══════", "Drariro Mode: DISABLED", "═".repeat(30)), Host.chat(op));
    }

    @Test
    void consoleCannotUseTheCommands() {
        // A command source with no player entity: both commands return 0, and the error at index 1
        // is the players-only message.
        var console = new class_2168(HOST.server, null);
        assertEquals(0, HOST.server.dispatcher.execute("drariro status", console));
        assertEquals(0, HOST.server.dispatcher.execute("drariro config", console));
        assertEquals("This command can only be used by players.", console.errors.get(1).getString());
    }

    @Test
    void configSendsTheServerRulesWithEditRightsToThePlayersClient() {
        TestHost.saveRules(90, "dupes");
        ServerPlayer guest = HOST.join("Gary", false, false);
        // The same command answers Ash and Gary with different chat text, and the open-screen
        // packet carries the saved rules with an edit flag that is true only for Ash.
        HOST.command(op, "drariro config");
        HOST.command(guest, "drariro config");
        assertEquals("Opening server Drariro configuration...", TestHost.lastChat(op));
        assertEquals("Opening server Drariro rules...", TestHost.lastChat(guest));
        OpenConfigScreenPacket toOp = (OpenConfigScreenPacket) TestHost.lastSent(op);
        OpenConfigScreenPacket toGuest = (OpenConfigScreenPacket) TestHost.lastSent(guest);
        assertTrue(toOp.canEdit() && toOp.noDuplicates() && toOp.catchCooldownSeconds() == 90);
        assertFalse(toGuest.canEdit());
    }
}
