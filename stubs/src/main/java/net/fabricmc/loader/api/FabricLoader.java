// Stand-in for Fabric Loader: reads fabric.mod.json from the mods' class loader, applies the mixin
// configs it names, then creates each entrypoint by its kind and calls it (main, then client). The
// modmenu entrypoints are kept for Mod Menu's config button.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import host.Mixins;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    public final List<ModMenuApi> modMenuEntrypoints = new ArrayList<>();

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    /**
     * Null until load runs, whereas Fabric's loader has its instance from startup.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Loads every mod whose fabric.mod.json the class loader sees; the client entrypoints too when asked. */
    public static FabricLoader load(ClassLoader mods, Path gameDir, boolean client) throws Exception {
        instance = new FabricLoader(gameDir);
        List<JsonObject> metadata = new ArrayList<>();
        for (URL url : Collections.list(mods.getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                metadata.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        if (metadata.isEmpty()) {
            throw new IOException("No fabric.mod.json found");
        }
        for (JsonObject mod : metadata) {
            for (JsonElement config : mod.has("mixins") ? mod.getAsJsonArray("mixins") : new com.google.gson.JsonArray()) {
                Mixins.apply(mods, config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        for (JsonObject mod : metadata) {
            for (Object entrypoint : entrypoints(mods, mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : metadata) {
            if (client) {
                for (Object entrypoint : entrypoints(mods, mod, "client")) {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
                for (Object entrypoint : entrypoints(mods, mod, "modmenu")) {
                    instance.modMenuEntrypoints.add((ModMenuApi) entrypoint);
                }
            }
        }
        return instance;
    }

    private static List<Object> entrypoints(ClassLoader mods, JsonObject mod, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(kind)) {
            // Each entrypoint must be a plain class-name string with a no-argument constructor.
            // Fabric also accepts objects naming an adapter and a value, and Class::member
            // references.
            for (JsonElement name : all.getAsJsonArray(kind)) {
                created.add(Class.forName(name.getAsString(), true, mods).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }
}
