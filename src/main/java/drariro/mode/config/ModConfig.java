/*
 * Reads and writes a small JSON file of rule defaults through Gson, holding the result in a single
 * static instance. load must run first, because it sets the path and instance that save and every
 * getter depend on. When no file exists, load writes one with the field defaults. A read or parse
 * failure is logged and replaced by defaults in memory only, leaving the unreadable file on disk
 * unchanged.
 */
package drariro.mode.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import drariro.mode.CobblemonDrariro;

/**
 * Rule defaults read from config/cobblemon_drariro.json under the game directory. Every getter
 * returns false or 0 until load has run.
 */
public class ModConfig {
    /**
     * Pretty printing writes the saved JSON on indented lines, one key per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ModConfig INSTANCE;
    private static Path configPath;

    // Default Drariro rules
    private boolean releaseFaintedPokemon = true;
    private boolean oneEncounterPerBiome = true;
    private int biomeCooldownHours = 0;
    private boolean nicknameRequired = false;
    private boolean duplicateClause = true;

    public static void load(Path gameDir) {
        configPath = gameDir.resolve("config").resolve("cobblemon_drariro.json");
        
        // Defaults are written to disk only when the file is missing. A present but broken file is
        // never overwritten by load.
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                // Keys missing from the JSON keep the field defaults; an empty file gives defaults.
                INSTANCE = GSON.fromJson(json, ModConfig.class);
                if (INSTANCE == null) INSTANCE = new ModConfig();
                CobblemonDrariro.LOGGER.info("Loaded Drariro config");
            } catch (IOException | JsonParseException e) {
                CobblemonDrariro.LOGGER.error("Failed to load config", e);
                INSTANCE = new ModConfig();
            }
        } else {
            INSTANCE = new ModConfig();
            save();
        }
    }

    public static void save() {
        // Before load there is no path or instance, so save quietly does nothing.
        if (configPath == null || INSTANCE == null) return;
        
        try {
            // The config directory is created on first save so that writeString can succeed. An
            // I/O failure is logged and not rethrown.
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            CobblemonDrariro.LOGGER.error("Failed to save config", e);
        }
    }

    // Getters
    public static boolean shouldReleaseFaintedPokemon() {
        return INSTANCE != null && INSTANCE.releaseFaintedPokemon;
    }

    public static boolean isOneEncounterPerBiome() {
        return INSTANCE != null && INSTANCE.oneEncounterPerBiome;
    }

    public static int getBiomeCooldownHours() {
        return INSTANCE != null ? INSTANCE.biomeCooldownHours : 0;
    }

    public static boolean isNicknameRequired() {
        return INSTANCE != null && INSTANCE.nicknameRequired;
    }

    public static boolean isDuplicateClause() {
        return INSTANCE != null && INSTANCE.duplicateClause;
    }
}
