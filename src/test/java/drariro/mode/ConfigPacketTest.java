/*
 * Sends config and request packets from the client and checks what the server stores and sends
 * back. An op's rules are adjusted, saved and pushed to every joined player as a cooldown state
 * packet; a non-op's are refused in chat.
 */
package drariro.mode;

import static drariro.mode.TestHost.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.OpenConfigScreenPacket;
import drariro.mode.network.RequestConfigScreenPacket;

class ConfigPacketTest {
    @Test
    void opRulesAreSanitizedSavedAndSentToEveryone() {
        TestHost.newWorld();
        ServerPlayer op = HOST.join("Ash", true, true);
        ServerPlayer other = HOST.join("Gary", false, false);
        // All rules on except duplicates, healing and shiny, with 400000 seconds: the stored rules
        // keep the whole-biome and held-item rules but turn both per-region rules off, and the
        // cooldown is stored as 359999.
        HOST.client.method_1562().send(new DrariroConfigPacket(true, true, true, true, true, true, false, false, false, 400000));
        HOST.runTasks();
        DrariroRules rules = DrariroSavedData.get(HOST.server).getRules();
        assertTrue(rules.isConfigured() && rules.isOneEncounterPerBiome() && rules.isDropHeldItemsOnRelease());
        assertFalse(rules.isOneCatchPerBiomeInstance() || rules.isOneEncounterPerBiomeInstance() || rules.isShinyClause());
        assertEquals(359999, rules.getCatchCooldownSeconds());
        // Op or not, each player gets the same state packet with the stored cooldown.
        assertEquals(new CooldownStatePacket(true, false, 359999, 0), TestHost.lastSent(op));
        assertEquals(new CooldownStatePacket(true, false, 359999, 0), TestHost.lastSent(other));

        // The rules object read above is updated in place; with the whole-biome flag off both
        // per-region rules stay on, and a negative cooldown is stored as 0.
        HOST.client.method_1562().send(new DrariroConfigPacket(true, false, false, false, true, true, false, false, true, -5));
        HOST.runTasks();
        assertTrue(rules.isOneCatchPerBiomeInstance() && rules.isOneEncounterPerBiomeInstance());
        assertEquals(0, rules.getCatchCooldownSeconds());
    }

    @Test
    void nonOpRulesAreRefused() {
        TestHost.newWorld();
        // Gary is not an op, so his client's packet must leave the rules unconfigured and the mode
        // off.
        ServerPlayer guest = HOST.join("Gary", false, true);
        HOST.runTasks();
        HOST.client.method_1562().send(new DrariroConfigPacket(true, true, true, true, true, true, true, true, true, 60));
        HOST.runTasks();
        assertEquals("Drariro rules are server-authoritative. Ask a server operator to change them.", TestHost.lastChat(guest));
        assertFalse(DrariroSavedData.get(HOST.server).getRules().isConfigured());
        assertFalse(DrariroSavedData.get(HOST.server).getRules().isDrariroModeEnabled());
    }

    @Test
    void requestIsAnsweredWithTheServerRules() {
        TestHost.newWorld();
        ServerPlayer op = HOST.join("Ash", true, true);
        TestHost.saveRules(30, "healing");
        // Rules saved before the request come back in an open-screen packet whose last value, the
        // edit flag, is true for the op.
        HOST.client.method_1562().send(new RequestConfigScreenPacket());
        HOST.runTasks();
        assertEquals(new OpenConfigScreenPacket(true, false, false, false, false, false, false, true, false, 30, true), TestHost.lastSent(op));
    }
}
