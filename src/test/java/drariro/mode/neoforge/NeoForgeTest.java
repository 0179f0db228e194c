/*
 * Runs the NeoForge build of the mod through a shared test host. Before each test the host starts
 * a fresh server and joins one player with a client. The tests then check the config packet, the
 * catch cooldown, the config screen opened on join, the status command and the screen request.
 * After each packet is sent the host's queued tasks are run before any assertion, so both the
 * server and the client have handled it.
 */
package drariro.mode.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.class_437;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.client.DrariroClient;
import drariro.mode.client.gui.DrariroConfigScreen;
import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.network.DrariroConfigPacket;
import drariro.mode.network.RequestConfigScreenPacket;

/** Runs on the NeoForge jar: the mod is constructed by the FML stand-in from its mods.toml. */
class NeoForgeTest {
    /**
     * Built once for the whole class; the Pikachu species registered in load is the one the
     * cooldown test spawns.
     */
    private static final Host HOST = load();
    private ServerPlayer op;

    private static Host load() {
        try {
            Host host = Host.neoForge(Thread.currentThread().getContextClassLoader());
            Host.species("Pikachu");
            return host;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void joinWithTheClient() {
        // Stopping the previous test's server and clearing world storage keep saved rules from
        // carrying over, so every test starts with unconfigured rules.
        if (HOST.server != null) {
            HOST.stopServer();
        }
        HOST.worldStorage.clear();
        HOST.startServer("NeoForge World", pos -> "minecraft:plains");
        op = HOST.join("Alex", true, true);
        HOST.runTasks();
    }

    /**
     * Runs the queued tasks after sending, so the server has applied the packet before the caller
     * asserts.
     */
    private static void send(DrariroConfigPacket packet) {
        Minecraft.getInstance().getConnection().send(packet);
        HOST.runTasks();
    }

    @Test
    void loadingRegistersBothDirectionsIncludingTheCooldownState() {
        // The Fabric client entry class must be absent from the NeoForge jar.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("drariro.mode.fabric.client.ExampleModFabricClient"));
        send(new DrariroConfigPacket(true, false, false, false, false, false, false, false, true, 60));
        HOST.throwBall(op, HOST.spawn("Pikachu", false, 0.5, 64, 3.5));
        // The last packet value, 60, is the catch cooldown in seconds, so just after the throw
        // more than 59000 ms should remain.
        assertTrue(DrariroClient.getRemainingCooldownMs() > 59000);
        assertEquals(60, DrariroClient.getCatchCooldownSeconds());
    }

    @Test
    void joinOpensTheScreenAndCommandsRun() {
        assertInstanceOf(DrariroConfigScreen.class, HOST.client.field_1755);
        assertTrue(DrariroClient.canEditRules());
        assertEquals(1, HOST.command(op, "drariro status"));
        assertEquals("Server Drariro rules have not been configured yet!", Host.chat(op).get(1));
    }

    @Test
    void saveOnTheClientReachesTheServerThroughTheNeoForgeClient() {
        // Drawing a first frame lays out the screen's widgets, so the clicks can find them by
        // their text.
        HOST.drawFrame(0, 0);
        HOST.clickText("Drariro Mode");
        HOST.clickText("Save");
        assertNull(HOST.client.field_1755);
        DrariroRules rules = DrariroSavedData.get(HOST.server).getRules();
        assertTrue(rules.isConfigured() && rules.isDrariroModeEnabled());

        // The screen opened through NeoForge's config entry is the same screen type and now shows
        // the saved rule.
        class_437 screen = HOST.openNeoForgeConfig();
        HOST.drawFrame(0, 0);
        assertTrue(HOST.shownText().contains("Drariro Mode: ON"));
        assertInstanceOf(DrariroConfigScreen.class, screen);
    }

    @Test
    void requestIsAnsweredFromTheServerRules() {
        send(new DrariroConfigPacket(true, false, false, false, false, false, false, true, true, 0));
        // Closing the open screen first shows that the request alone reopens it, filled from the
        // server's rules.
        HOST.client.method_1507(null);
        Minecraft.getInstance().getConnection().send(new RequestConfigScreenPacket());
        HOST.runTasks();
        HOST.drawFrame(0, 0);
        assertTrue(HOST.shownText().contains("No Healing: ON"));
        assertTrue(DrariroClient.isNoHealing());
    }
}
