// The stand-in host: every call that drives the game lives here. It loads the mods through a
// loader stand-in, starts and stops servers over one world storage, lets players join, runs
// commands and the Cobblemon flows (spawn, throw, faint, heal), and drives the one client (item
// use, frames, clicks, typing). Tasks queued on the server and client run in runTasks().
package host;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonHealedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleCaptureAction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonServerDelegate;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_7924;
import net.minecraft.class_9779;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class Host {
    public static final int SCREEN_WIDTH = 427;
    public static final int SCREEN_HEIGHT = 240;
    public static final PokeBallItem POKE_BALL = new PokeBallItem();

    public final Minecraft client = new Minecraft(SCREEN_WIDTH, SCREEN_HEIGHT);
    /** The world storage: saved data by name, kept across server restarts. */
    public final Map<String, class_2487> worldStorage = new HashMap<>();
    public MinecraftServer server;
    /** The server-side player of the client, while it is connected. */
    public ServerPlayer clientPlayer;
    public class_332 lastFrame;

    private Host() {
    }

    /** Loads the Fabric mods the class loader holds (main, client and modmenu entrypoints). */
    public static Host fabric(ClassLoader mods, Path gameDir) throws Exception {
        Host host = new Host();
        FabricLoader.load(mods, gameDir, true);
        return host;
    }

    /** Loads the NeoForge mods the class loader holds, on the client side. */
    public static Host neoForge(ClassLoader mods) throws Exception {
        Host host = new Host();
        FMLEnvironment.dist = Dist.CLIENT;
        ModLoader.load(mods);
        return host;
    }

    /** Species with their evolutions, as a data pack would give them. */
    public static Species species(String name, Species... evolutions) {
        return PokemonSpecies.INSTANCE.register(new Species(name).evolvesInto(evolutions));
    }

    // ----- Server -----

    /** Starts a server over the world storage; the layout names the biome id at each position. */
    public MinecraftServer startServer(String levelName, Function<class_2338, String> biomeLayout) {
        server = new MinecraftServer(levelName, worldStorage, pos -> class_5321.method_29179(class_7924.field_41236, parseId(biomeLayout.apply(pos))));
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, null, null);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        ServerLifecycleEvents.SERVER_STARTED.invoker().accept(server);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    private static class_2960 parseId(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? class_2960.method_60655("minecraft", id) : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
    }

    /** Stops the server: the stopping events, then every dirty saved-data object is written. */
    public void stopServer() {
        runTasks();
        if (clientPlayer != null) {
            disconnect();
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(server);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.method_30002().method_17983().save();
        server = null;
    }

    /** A player joins at (0.5, 64, 0.5) looking along +z; op means permission level 4. */
    public ServerPlayer join(String name, boolean op, boolean withClient) {
        ServerPlayer player = new ServerPlayer(server, server.method_30002(), name, op ? 4 : 0, new class_243(0.5, 64, 0.5));
        server.method_3760().method_14571().add(player);
        if (withClient) {
            clientPlayer = player;
            player.field_13987.client = client;
            client.setNetworkHandler(new class_634(player));
            class_1937 clientWorld = new class_1937(true, server.method_30002().method_30349(), server.method_30002().entities);
            client.field_1724 = new class_1657(player.method_5667(), name, clientWorld, player.method_19538());
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The client leaves: DISCONNECT fires and the client has no screen, player or connection. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        client.setNetworkHandler(null);
        client.field_1724 = null;
        client.method_1507(null);
        clientPlayer.field_13987.client = null;
        server.method_3760().method_14571().remove(clientPlayer);
        clientPlayer = null;
    }

    /** Runs server and client tasks until none are left. */
    public void runTasks() {
        for (int round = 0; round < 1000; round++) {
            boolean ran = server != null && server.tick();
            ran |= client.tick();
            if (!ran) {
                return;
            }
        }
        throw new IllegalStateException("Tasks keep queueing more tasks");
    }

    /** Runs a command line as the player, or as the console for null; returns its result. */
    public int command(class_3222 player, String line) {
        int result = server.dispatcher.execute(line, new class_2168(server, player));
        runTasks();
        return result;
    }

    /** Moves a player (and the client's copy of it) and sets where it looks. */
    public void place(class_3222 player, double x, double y, double z, double lookX, double lookY, double lookZ) {
        player.setPos(new class_243(x, y, z));
        player.setLook(lookX, lookY, lookZ);
        if (player == clientPlayer) {
            client.field_1724.setPos(new class_243(x, y, z));
            client.field_1724.setLook(lookX, lookY, lookZ);
        }
    }

    // ----- Cobblemon -----

    /** A wild Pokémon spawns: the entity is added, then POKEMON_ENTITY_SPAWN is posted. */
    public PokemonEntity spawn(String species, boolean shiny, double x, double y, double z) {
        Pokemon pokemon = new Pokemon(PokemonSpecies.INSTANCE.getByName(species), shiny);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon, new class_243(x, y, z));
        server.method_30002().method_8649(entity);
        CobblemonEvents.POKEMON_ENTITY_SPAWN.post(new SpawnEvent<>(entity));
        runTasks();
        return entity;
    }

    /** Gives a player a Pokémon in the party, holding an item. */
    public Pokemon give(class_3222 player, String species, class_1799 heldItem) {
        Pokemon pokemon = new Pokemon(PokemonSpecies.INSTANCE.getByName(species), false);
        pokemon.setOwnerUUID(player.method_5667());
        pokemon.swapHeldItem(heldItem, false, false);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        return pokemon;
    }

    /** Puts the Pokémon in a battle; a ball thrown at it then holds a capture action there. */
    public PokemonBattle startBattle(PokemonEntity target) {
        PokemonBattle battle = new PokemonBattle();
        ((PokemonServerDelegate) target.getDelegate()).setBattle(battle);
        return battle;
    }

    /**
     * The player's ball hits the Pokémon: THROWN_POKEBALL_HIT is posted; unless cancelled, the
     * Pokémon is caught into the party and POKEMON_CAPTURED is posted. Returns the ball.
     */
    public EmptyPokeBallEntity throwBall(class_3222 player, PokemonEntity target) {
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(player, target.method_37908(), target.method_19538());
        target.method_37908().method_8649(ball);
        PokemonBattle battle = ((PokemonServerDelegate) target.getDelegate()).getBattle();
        BattleCaptureAction action = null;
        if (battle != null) {
            action = new BattleCaptureAction(ball, new BattlePokemon(target.getPokemon(), "p2a"));
            battle.getCaptureActions().add(action);
        }
        ThrownPokeballHitEvent hit = CobblemonEvents.THROWN_POKEBALL_HIT.post(new ThrownPokeballHitEvent(ball, target));
        // Every uncancelled hit catches here, unlike Cobblemon, which rolls a catch chance that
        // can fail.
        if (!hit.isCanceled()) {
            Pokemon pokemon = target.getPokemon();
            pokemon.setOwnerUUID(player.method_5667());
            Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
            target.method_31472();
            CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, player, ball));
            if (battle != null) {
                battle.finishCaptureAction(action);
            }
            ball.getCaptureFuture().complete(true);
        }
        ball.method_31472();
        runTasks();
        return ball;
    }

    /** A Pokémon faints, in battle or outside. */
    public void faint(Pokemon pokemon, boolean inBattle) {
        if (inBattle) {
            CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(new BattlePokemon(pokemon, "p1a")));
        } else {
            CobblemonEvents.POKEMON_FAINTED.post(new PokemonFaintedEvent(pokemon));
        }
        runTasks();
    }

    /** A heal is asked for; returns whether it went ahead. */
    public boolean heal(Pokemon pokemon) {
        boolean healed = !CobblemonEvents.POKEMON_HEALED.post(new PokemonHealedEvent(pokemon)).isCanceled();
        runTasks();
        return healed;
    }

    // ----- Client -----

    /**
     * The client uses a Poké Ball from the main hand: the client's use-item callbacks, then the
     * item's own use; if neither fails, the server's callbacks and use. Returns the final result.
     */
    public class_1271<class_1799> usePokeBall() {
        class_1799 stack = new class_1799(POKE_BALL, 1);
        class_1657 local = client.field_1724;
        local.setStackInHand(class_1268.field_5808, stack);
        clientPlayer.setStackInHand(class_1268.field_5808, stack);
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(local, local.method_37908(), class_1268.field_5808);
        if (!result.failed()) {
            result = POKE_BALL.method_7836(local.method_37908(), local, class_1268.field_5808);
        }
        if (!result.failed()) {
            result = UseItemCallback.EVENT.invoker().interact(clientPlayer, clientPlayer.method_37908(), class_1268.field_5808);
            if (!result.failed()) {
                result = POKE_BALL.method_7836(clientPlayer.method_37908(), clientPlayer, class_1268.field_5808);
            }
        }
        runTasks();
        return result;
    }

    /** Draws one frame: the HUD, then the open screen. Returns what it drew. */
    public class_332 drawFrame(int mouseX, int mouseY) {
        lastFrame = new class_332(SCREEN_WIDTH, SCREEN_HEIGHT);
        HudRenderCallback.EVENT.invoker().onHudRender(lastFrame, new class_9779(1.0F));
        if (client.field_1755 != null) {
            client.field_1755.method_25394(lastFrame, mouseX, mouseY, 1.0F);
        }
        return lastFrame;
    }

    /** The texts of the last frame, one a line, without formatting codes. */
    public String shownText() {
        StringBuilder shown = new StringBuilder();
        lastFrame.texts.forEach(text -> shown.append(text.text().replaceAll("§.", "")).append('\n'));
        return shown.toString();
    }

    /** Where the last frame drew a text containing this. */
    public class_332.Text find(String text) {
        return lastFrame.texts.stream().filter(drawn -> drawn.text().replaceAll("§.", "").contains(text)).findFirst()
                .orElseThrow(() -> new IllegalStateException("\"" + text + "\" is not on screen:\n" + shownText()));
    }

    /** A left click (press and release) at a point of the open screen, then a new frame. */
    public void click(double x, double y) {
        class_437 screen = client.field_1755;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        runTasks();
        drawFrame((int) x, (int) y);
    }

    /** Clicks on the text the last frame drew. */
    public void clickText(String text) {
        class_332.Text drawn = find(text);
        click(drawn.x() + 1, drawn.y() + 1);
    }

    /** Presses at one point, drags to another and releases there. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        class_437 screen = client.field_1755;
        screen.method_25402(fromX, fromY, 0);
        screen.method_25403(toX, toY, 0, toX - fromX, toY - fromY);
        screen.method_25406(toX, toY, 0);
        runTasks();
        drawFrame((int) toX, (int) toY);
    }

    /** Types characters into the open screen. */
    public void type(String characters) {
        for (char c : characters.toCharArray()) {
            client.field_1755.method_25400(c, 0);
        }
        runTasks();
    }

    /** Presses a key (GLFW key code) on the open screen. */
    public void key(int keyCode) {
        client.field_1755.method_25404(keyCode, 0, 0);
        runTasks();
    }

    /** Mod Menu's config button for the first mod that has one, over the current screen. */
    public class_437 openModMenuConfig() {
        class_437 screen = FabricLoader.getInstance().modMenuEntrypoints.get(0).getModConfigScreenFactory().create(client.field_1755);
        client.method_1507(screen);
        return screen;
    }

    /** The NeoForge mods list's config button, over the current screen. */
    public class_437 openNeoForgeConfig() {
        class_437 screen = ModLoadingContext.get().getExtensionPoint(IConfigScreenFactory.class).createScreen(client, client.field_1755);
        client.method_1507(screen);
        return screen;
    }

    /** Chat lines a player received, without formatting codes. */
    public static List<String> chat(class_3222 player) {
        return player.chat.stream().map(line -> line.getString().replaceAll("§.", "")).toList();
    }
}
