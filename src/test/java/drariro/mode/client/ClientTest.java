/*
 * Exercises the client through the host's drawn frames, clicks, keys and screens: the config
 * screen, the cached rules, the cooldown HUD box and its position screen, the client's own
 * ball-use check, and the client settings file. Each test starts a new world with Ash joined and
 * the timer turned back on, since client settings outlive a test.
 */
package drariro.mode.client;

import static drariro.mode.TestHost.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.server.level.ServerPlayer;

import drariro.mode.TestHost;
import drariro.mode.client.gui.CatchCooldownPositionScreen;
import drariro.mode.client.gui.DrariroConfigScreen;
import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;

class ClientTest {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_ESCAPE = 256;
    private ServerPlayer op;

    @BeforeEach
    void joinWithTheClient() {
        TestHost.newWorld();
        op = HOST.join("Ash", true, true);
        HOST.runTasks();
        CooldownDisplayConfig.get().setShowCooldownTimer(true);
    }

    private String frame() {
        HOST.drawFrame(0, 0);
        return HOST.shownText();
    }

    /**
     * Clicks 10 pixels right of where the label was drawn in the last frame, then types.
     */
    private void typeInto(String label, String characters) {
        class_332.Text drawn = HOST.lastFrame.texts.stream().filter(text -> text.text().equals(label)).findFirst().orElseThrow();
        HOST.click(drawn.x() + 10, drawn.y());
        HOST.type(characters);
    }

    @Test
    void openConfigPacketCachesTheRulesAndOpensTheScreen() {
        TestHost.saveRules(90, "healing", "dupes");
        // With the screen closed, the config command itself opens the screen and caches the rules
        // on the client.
        HOST.client.method_1507(null);
        HOST.command(op, "drariro config");
        assertInstanceOf(DrariroConfigScreen.class, HOST.client.field_1755);
        assertTrue(DrariroClient.isNoHealing() && DrariroClient.isNoDuplicates() && DrariroClient.canEditRules());
        assertEquals(90, DrariroClient.getCatchCooldownSeconds());

        // Disconnecting clears the cached rules and edit right.
        HOST.disconnect();
        assertFalse(DrariroClient.isDrariroModeEnabled() || DrariroClient.isNoHealing() || DrariroClient.canEditRules());
    }

    @Test
    void screenShowsRowsByToggleFiltersTheCooldownAndSaves() {
        // Unconfigured, the screen starts with the mode off; the mode's toggle reveals release,
        // and release reveals drop.
        assertTrue(frame().contains("Drariro Mode: OFF"));
        assertFalse(HOST.shownText().contains("Release Fainted"));
        HOST.clickText("Drariro Mode");
        assertFalse(HOST.shownText().contains("Drop Held Items"));
        HOST.clickText("Release Fainted");
        assertTrue(HOST.shownText().contains("Drop Held Items: OFF"));

        // Scrolls the cooldown fields into view; the next frame records their labels for typeInto.
        HOST.client.field_1755.method_25401(200, 100, 0, -20);
        frame();
        // Non-digits are dropped, so 7a9 is 79 hours; minutes typed as 75 show as 59. Two
        // backspaces clear each field, ending at 1h 2m 5s, 3725 seconds.
        typeInto("H", "7a9");
        assertTrue(frame().contains("Now: 79h 0m 0s"));
        HOST.key(KEY_BACKSPACE);
        HOST.key(KEY_BACKSPACE);
        HOST.type("1");
        typeInto("M", "75");
        assertTrue(frame().contains("Now: 1h 59m 0s"));
        HOST.key(KEY_BACKSPACE);
        HOST.key(KEY_BACKSPACE);
        HOST.type("2");
        typeInto("S", "5");
        assertTrue(frame().contains("Now: 1h 2m 5s"));

        // Save closes the screen and the op's toggles and typed cooldown are stored.
        HOST.clickText("Save");
        assertNull(HOST.client.field_1755);
        DrariroRules rules = DrariroSavedData.get(HOST.server).getRules();
        assertTrue(rules.isConfigured() && rules.isDrariroModeEnabled() && rules.isReleaseFaintedPokemon(), rules.legacySignature());
        assertEquals(3725, rules.getCatchCooldownSeconds());
    }

    @Test
    void nonOpSeesViewOnlyAndCloseSendsNothing() {
        TestHost.newWorld();
        ServerPlayer guest = HOST.join("Gary", false, true);
        HOST.command(guest, "drariro config");
        assertTrue(frame().contains("Server-authoritative rules: view only"));
        HOST.clickText("Drariro Mode");
        HOST.clickText("Close");
        HOST.runTasks();
        assertNull(HOST.client.field_1755);
        assertEquals("Opening server Drariro rules...", TestHost.lastChat(guest));
        assertFalse(DrariroSavedData.get(HOST.server).getRules().isConfigured());
    }

    @Test
    void timerToggleAndMovingTheBoxAreSavedToTheClientFile() throws Exception {
        TestHost.saveRules(0);
        HOST.command(op, "drariro config");
        Path file = FabricLoader.getInstance().getConfigDir().resolve("cobblemon_drariro_client.json");
        HOST.client.field_1755.method_25401(200, 100, 0, -20);
        frame();
        // The toggle rewrites the client file at once.
        HOST.clickText("Show Cooldown Timer");
        assertTrue(Files.readString(file).contains("\"showCooldownTimer\": false"));

        class_437 configScreen = HOST.client.field_1755;
        // The position screen turns the timer setting on again and draws two full-screen fills,
        // the second in its own colour.
        HOST.clickText("Move");
        assertInstanceOf(CatchCooldownPositionScreen.class, HOST.client.field_1755);
        assertTrue(CooldownDisplayConfig.get().isShowCooldownTimer());
        frame();
        var fullScreenFills = HOST.lastFrame.fills.stream().filter(fill -> fill.x1() == 0 && fill.y1() == 0
                && fill.x2() == configScreen.field_22789 && fill.y2() == configScreen.field_22790).toList();
        assertEquals(2, fullScreenFills.size());
        assertEquals(0x16000000, fullScreenFills.get(1).color());
        class_332.Text title = HOST.find("Catch Cooldown");
        // A 200-pixel drag moves the box by 200 and stores a horizontal anchor starting 0.6; Done
        // and Escape each return to the same config screen object.
        HOST.drag(title.x() + 2, title.y() + 2, title.x() + 202, title.y() + 102);
        assertEquals(title.x() + 200, HOST.find("Catch Cooldown").x());
        assertTrue(Files.readString(file).contains("\"hudAnchorX\": 0.6"));
        HOST.clickText("Done");
        assertSame(configScreen, HOST.client.field_1755);

        HOST.clickText("Move");
        HOST.key(KEY_ESCAPE);
        assertSame(configScreen, HOST.client.field_1755);
    }

    @Test
    void hudShowsTheCooldownOnlyWhileItRunsAndIsWanted() {
        // Nothing is drawn until a catch starts the cooldown, then the title and 00:59 or 01:00.
        TestHost.saveRules(60);
        HOST.client.method_1507(null);
        assertFalse(frame().contains("Catch Cooldown"));
        HOST.throwBall(op, HOST.spawn("Pikachu", false, 0.5, 64, 3.5));
        assertTrue(frame().matches("(?s)Catch Cooldown\n(00:59|01:00)\n"), HOST.shownText());
        // This options flag hides the box, as does turning the timer off.
        HOST.client.field_1690.field_1842 = true;
        assertFalse(frame().contains("Catch Cooldown"));
        HOST.client.field_1690.field_1842 = false;
        CooldownDisplayConfig.get().setShowCooldownTimer(false);
        assertFalse(frame().contains("Catch Cooldown"));
    }

    @Test
    void clientBlocksItsOwnThrowAtANonShinyDuringTheCooldown() {
        // During the cooldown, aiming at the non-shiny fails through both the host's use and a
        // direct item use, with no chat to Ash.
        TestHost.saveRules(60, "shiny");
        HOST.throwBall(op, HOST.spawn("Pikachu", false, 0.5, 64, 3.5));
        HOST.spawn("Bulbasaur", false, 0.5, 64, 3.5);
        op.chat.clear();
        assertTrue(HOST.usePokeBall().failed());
        assertTrue(Host.POKE_BALL.method_7836(HOST.client.field_1724.method_37908(), HOST.client.field_1724, class_1268.field_5808).failed());
        assertTrue(op.chat.isEmpty());

        // Facing away, use still fails and the cooldown message arrives.
        HOST.place(op, 0.5, 64, 0.5, -1, 0, 0);
        assertTrue(HOST.usePokeBall().failed());
        assertTrue(TestHost.lastChat(op).startsWith("Catch cooldown active! Wait "));
    }

    @Test
    void modMenuOpensTheCachedRulesThenTheServersAnswer() {
        // Ash joined before these rules were saved, so the mod menu first opens a cached screen
        // with no healing off; the server's answer replaces it with one showing it on.
        TestHost.saveRules(0, "healing");
        class_437 cached = HOST.openModMenuConfig();
        HOST.drawFrame(0, 0);
        assertTrue(HOST.shownText().contains("No Healing: OFF"));
        HOST.runTasks();
        assertNotSame(cached, HOST.client.field_1755);
        assertTrue(frame().contains("No Healing: ON"));
    }

    @Test
    void brokenClientConfigIsReplacedByDefaults() throws Exception {
        Path dir = FabricLoader.getInstance().getConfigDir();
        // Unreadable JSON gives defaults: timer shown, x of 7 for these sizes, and a rewritten
        // file.
        Files.writeString(dir.resolve("cobblemon_drariro_client.json"), "{ not json");
        CooldownDisplayConfig.load(dir);
        assertTrue(CooldownDisplayConfig.get().isShowCooldownTimer());
        assertEquals(7, CooldownDisplayConfig.get().getHudX(427, 102));
        assertTrue(Files.readString(dir.resolve("cobblemon_drariro_client.json")).contains("\"hudAnchorY\": 0.08"));
    }
}
