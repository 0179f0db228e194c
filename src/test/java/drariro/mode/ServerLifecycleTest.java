package drariro.mode;

import static drariro.mode.TestHost.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.item.PokeBallItem;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_8710;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.client.gui.DrariroConfigScreen;
import drariro.mode.fabric.client.ModMenuIntegration;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.OpenConfigScreenPacket;

class ServerLifecycleTest {
    /**
     * Counts payloads of one type the server has sent this player so far.
     */
    private static long count(ServerPlayer player, Class<? extends class_8710> type) {
        return player.field_13987.sent.stream().filter(type::isInstance).count();
    }

    @Test
    void fabricLoaderRunsEveryEntrypointAndTheMixin() throws Exception {
        TestHost.newWorld();
        // Loading registered the mod menu entry and one head injector on the ball's use, and wrote
        // the client file; a joining op gets exactly one cooldown state packet.
        assertInstanceOf(ModMenuIntegration.class, FabricLoader.getInstance().modMenuEntrypoints.get(0));
        assertEquals(1, PokeBallItem.USE_HEAD_INJECTORS.size());
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("cobblemon_drariro_client.json")));
        ServerPlayer player = HOST.join("Ash", true, true);
        assertEquals(1, HOST.command(player, "drariro status"));
        assertEquals(1, count(player, CooldownStatePacket.class));
    }

    @Test
    void secondServerStartKeepsOneSubscriptionAndUsesTheNewServer() {
        TestHost.newWorld();
        HOST.join("Ash", true, true);
        TestHost.saveRules(0, "healing");
        TestHost.restart();
        ServerPlayer player = HOST.join("Ash", true, true);
        var pokemon = HOST.give(player, "Pikachu", class_1799.field_8037);
        HOST.faint(pokemon, false);
        // A second start keeps one fainted-event subscriber, and the permadeath line reaches the
        // new server's player.
        assertEquals(1, CobblemonEvents.POKEMON_FAINTED.subscriberCount());
        assertEquals("Pikachu has fallen and cannot be revived! (Permadeath)", TestHost.lastChat(player));
    }

    @Test
    void opJoiningUnconfiguredServerGetsTheScreenTwoTasksLater() {
        TestHost.newWorld();
        ServerPlayer op = HOST.join("Ash", true, true);
        ServerPlayer guest = HOST.join("Gary", false, false);
        // Unconfigured, the op's screen packet comes on the second tick after joining, not the
        // first; the non-op gets none, only the cooldown state.
        assertEquals(0, count(op, OpenConfigScreenPacket.class));
        HOST.server.tick();
        assertEquals(0, count(op, OpenConfigScreenPacket.class));
        HOST.server.tick();
        assertEquals(1, count(op, OpenConfigScreenPacket.class));
        HOST.runTasks();
        assertEquals(0, count(guest, OpenConfigScreenPacket.class));
        assertEquals(1, count(guest, CooldownStatePacket.class));
        assertInstanceOf(DrariroConfigScreen.class, HOST.client.field_1755);
    }

    @Test
    void configuredServerSendsNoScreenOnJoin() {
        TestHost.newWorld();
        HOST.join("Ash", true, true);
        // Saving, even with no flags, configures the server, so rejoining sends no screen.
        TestHost.saveRules(0);
        HOST.disconnect();
        ServerPlayer op = HOST.join("Ash", true, true);
        HOST.runTasks();
        assertEquals(0, count(op, OpenConfigScreenPacket.class));
    }
}
