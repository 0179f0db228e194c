package drariro.mode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import host.Host;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import drariro.mode.network.DrariroConfigPacket;

/**
 * The game the tests run in: the mod loaded once through the Fabric loader stand-in from the test
 * class path, a small species data set, and plains everywhere except forest from z 1000 on.
 */
public final class TestHost {
    /**
     * Forest begins at z 1000, which is inside region 1, so forest and plains share that region.
     */
    public static final Function<class_2338, String> LAYOUT = pos -> pos.method_10260() >= 1000 ? "minecraft:forest" : "minecraft:plains";
    /**
     * Built once per JVM and shared by every test, so each test starts from newWorld or restart.
     */
    public static final Host HOST = load();

    private TestHost() {
    }

    private static Host load() {
        try {
            // The mod comes from the test class path through the context loader. The client config
            // file is written in this temporary game directory.
            Host host = Host.fabric(Thread.currentThread().getContextClassLoader(), Files.createTempDirectory("drariro-game"));
            registerSpecies();
            return host;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bulbasaur, Ivysaur, Venusaur; Pichu, Pikachu, Raichu; Meowth with a form evolving into Perrserker. */
    public static void registerSpecies() {
        Host.species("Bulbasaur", Host.species("Ivysaur", Host.species("Venusaur")));
        Host.species("Pichu", Host.species("Pikachu", Host.species("Raichu")));
        Species meowth = Host.species("Meowth");
        Host.species("Perrserker");
        FormData galarian = new FormData();
        // Perrserker is reachable from Meowth only through this form's evolution.
        galarian.getEvolutions().add(new Evolution(new PokemonProperties("Perrserker")));
        meowth.getForms().add(galarian);
    }

    /** A new world: fresh storage, then a started server. */
    public static MinecraftServer newWorld() {
        // The first call has no server yet.
        if (HOST.server != null) {
            HOST.stopServer();
        }
        // Clearing storage first drops saved rules and ledgers, so the world starts unconfigured.
        HOST.worldStorage.clear();
        return HOST.startServer("Test World", LAYOUT);
    }

    /** The same world again: the server is stopped and a new one started over its storage. */
    public static MinecraftServer restart() {
        // Storage is left as it is, so the new server must load what the old one saved.
        HOST.stopServer();
        return HOST.startServer("Test World", LAYOUT);
    }

    /**
     * The op saves rules from their client, as the config screen does. The mode is on; flags name
     * the other rules that are on: release, drop, biome, region, spawn, dupes, healing, shiny.
     */
    public static void saveRules(int cooldownSeconds, String... flags) {
        List<String> on = List.of(flags);
        // The argument order must match DrariroConfigPacket. The mode is always on, and a flag
        // name not in the list is silently ignored.
        HOST.client.method_1562().send(new DrariroConfigPacket(true, on.contains("release"), on.contains("drop"),
                on.contains("biome"), on.contains("region"), on.contains("spawn"), on.contains("dupes"),
                on.contains("healing"), on.contains("shiny"), cooldownSeconds));
        // Tasks run here so the packet has been handled before the caller checks the rules.
        HOST.runTasks();
    }

    /** A wild Pokémon spawns at (x, 64, z) and the player's ball hits it; true when it was caught. */
    public static boolean caught(class_3222 player, String species, boolean shiny, double x, double z) {
        var capture = HOST.throwBall(player, HOST.spawn(species, shiny, x, 64, z)).getCaptureFuture();
        // A refused capture either fails or never completes, and both count as not caught.
        return capture.isDone() && !capture.isCompletedExceptionally();
    }

    /** The last payload the server sent to a player. */
    public static class_8710 lastSent(class_3222 player) {
        // This throws if nothing was sent to the player.
        return player.field_13987.sent.get(player.field_13987.sent.size() - 1);
    }

    /** The last chat line a player received, without formatting codes. */
    public static String lastChat(class_3222 player) {
        List<String> chat = Host.chat(player);
        // With no chat it returns the empty string rather than throwing.
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }
}
