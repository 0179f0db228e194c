/*
 * Keeps the server-wide Drariro state in one object that is read from and written to a compound
 * tag. That state covers the authoritative rules, legacy per-player profiles, per-biome capture
 * timestamps, caught species, and the per-instance capture and spawn ledgers. get hands out one
 * shared instance per server, obtained through method_17924 with load as the reader. Mutators
 * change the in-memory maps and then call method_80, and method_75 writes every map back under the
 * same keys that load reads. When a stored tag lacks ServerRules, load derives the rules from
 * legacy profiles, so profiles must be read before rules.
 */
package drariro.mode.data;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1959;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import drariro.mode.CobblemonDrariro;
import drariro.mode.network.OpenConfigScreenPacket;

/**
 * Saved data storage for a single Drariro dimension/world
 */
public class DrariroSavedData extends class_18 {
    /**
     * Key passed to method_17924 when fetching this data; the stored sections are found only under
     * this name, so changing it detaches the object from previously stored state.
     */
    private static final String DATA_NAME = "cobblemon_drariro_data";
    
    // Cache per server
    private static DrariroSavedData cachedInstance = null;
    /**
     * The cached instance belongs to cachedServer; get discards it whenever a different server
     * object is passed, so a new world never reuses the previous world's maps.
     */
    private static MinecraftServer cachedServer = null;
    
    // Store capture data per player, per biome
    private final Map<UUID, Map<String, Long>> biomeCaptureData = new HashMap<>();
    // Store capture data per player, per biome instance
    private final Map<UUID, Set<BiomeInstanceKey>> biomeInstanceCaptures = new HashMap<>();
    // Per-player spawn tracking for biome instances. This stays per player so spawn exposure is
    // independent from capture exposure.
    private final Map<UUID, Set<BiomeInstanceKey>> biomeInstanceSpawns = new HashMap<>();

    // Legacy Drariro settings were stored independently on each player. They are kept so
    // matching profiles can be migrated, while the live rules below are authoritative.
    private final Map<UUID, PlayerDrariroData> playerSettings = new HashMap<>();
    /**
     * Species names per player, matched by exact string in hasCaughtSpecies; no case or form
     * normalization happens here.
     */
    private final Map<UUID, Set<String>> caughtSpecies = new HashMap<>();
    /**
     * One final rules object for the whole lifetime; loading, migration and saveRules all copy
     * into it with copyFrom, so a reference returned by getRules keeps seeing later changes.
     */
    private final DrariroRules rules = new DrariroRules();

    /**
     * Returns the shared instance for server. The check compares references, so any new server
     * object clears the cache before lookup; on a miss the data is fetched through method_30002
     * and method_17983 and then cached until the server changes or clearCache runs.
     */
    public static DrariroSavedData get(MinecraftServer server) {
        // Check if we have a valid cached instance for this server
        if (cachedServer != server) {
            CobblemonDrariro.LOGGER.info("Server changed, clearing Drariro data cache");
            cachedInstance = null;
            cachedServer = server;
        }
        
        if (cachedInstance == null) {
            // The first supplier builds empty data when nothing is stored under DATA_NAME, load
            // reads an existing tag, and the third argument is passed as null.
            cachedInstance = server.method_30002()
                .method_17983()
                    .method_17924(new class_18.class_8645(
                        () -> new DrariroSavedData(),
                        DrariroSavedData::load,
                        null
                    ), DATA_NAME);
            // The logged count is the number of legacy settings profiles, not the number of
            // players with capture or spawn records.
            CobblemonDrariro.LOGGER.info("Loaded Drariro data for world: {}, players tracked: {}", 
                server.method_27728().method_150(), cachedInstance.playerSettings.size());
        }
        
        return cachedInstance;
    }
    
    /**
     * Clear cached data (call on server stop)
     */
    public static void clearCache() {
        // Both fields are reset, so the next get reloads from storage even if the same server
        // object is passed again.
        cachedInstance = null;
        cachedServer = null;
    }
    
    /**
     * Rebuilds an instance from tag section by section. Keys in the Players, CaughtSpecies,
     * BiomeInstances and BiomeInstanceSpawns sections must be UUID strings; UUID.fromString throws
     * on any other key, which aborts the whole load.
     */
    private static DrariroSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        DrariroSavedData data = new DrariroSavedData();

        // Load restart-persistent per-player data
        class_2487 settingsTag = tag.method_10562("PlayerSettings");
        // Each profile is filed under the UUID stored inside it rather than under the tag key, so
        // a profile saved under a mismatched key still lands under its own UUID.
        for (String playerKey : settingsTag.method_10541()) {
            class_2487 playerTag = settingsTag.method_10562(playerKey);
            PlayerDrariroData playerData = PlayerDrariroData.load(playerTag);
            data.playerSettings.put(playerData.getPlayerUUID(), playerData);
        }

        // Load authoritative server rules, or attempt a one-time migration from legacy
        // per-player settings when exactly one configured profile exists.
        if (tag.method_10573("ServerRules", 10)) {
            data.rules.copyFrom(DrariroRules.load(tag.method_10562("ServerRules")));
        } else {
            data.tryMigrateLegacyRules();
        }

        // Load per-player data
        class_2487 playersTag = tag.method_10562("Players");
        for (String playerKey : playersTag.method_10541()) {
            UUID playerUUID = UUID.fromString(playerKey);
            class_2487 playerData = playersTag.method_10562(playerKey);

            // Load capture data
            class_2499 biomesTag = playerData.method_10554("Biomes", 10);
            // A fresh map per player; if the list holds the same Biome twice, the later entry's
            // timestamp overwrites the earlier one.
            Map<String, Long> biomeMap = new HashMap<>();
            for (int i = 0; i < biomesTag.size(); i++) {
                class_2487 biomeEntry = biomesTag.method_10602(i);
                String biomeKey = biomeEntry.method_10558("Biome");
                long timestamp = biomeEntry.method_10537("Timestamp");
                biomeMap.put(biomeKey, timestamp);
            }
            data.biomeCaptureData.put(playerUUID, biomeMap);
        }

        // Load caught species tag
        class_2487 speciesTag = tag.method_10562("CaughtSpecies");
        for (String playerKey : speciesTag.method_10541()) {
            UUID playerUUID = UUID.fromString(playerKey);
            class_2499 speciesList = speciesTag.method_10554(playerKey, 8); // 8 = String tag type
            Set<String> species = new HashSet<>();
            for (int i = 0; i < speciesList.size(); i++) {
                // Duplicate names in the stored list collapse into one entry of the set.
                species.add(speciesList.method_10608(i));
            }
            data.caughtSpecies.put(playerUUID, species);
        }
        
        // Load biome instance captures
        class_2487 instancesTag = tag.method_10562("BiomeInstances");
        for (String playerKey : instancesTag.method_10541()) {
            UUID playerUUID = UUID.fromString(playerKey);
            class_2499 instanceList = instancesTag.method_10554(playerKey, 10);
            Set<BiomeInstanceKey> instances = new HashSet<>();
            for (int i = 0; i < instanceList.size(); i++) {
                class_2487 instanceTag = instanceList.method_10602(i);
                // Equal keys collapse in the set, so each biome instance counts once per player.
                instances.add(BiomeInstanceKey.load(instanceTag));
            }
            data.biomeInstanceCaptures.put(playerUUID, instances);
        }

        // Load biome instance spawns
        class_2487 spawnsTag = tag.method_10562("BiomeInstanceSpawns");
        for (String playerKey : spawnsTag.method_10541()) {
            UUID playerUUID = UUID.fromString(playerKey);
            class_2499 spawnList = spawnsTag.method_10554(playerKey, 10);
            Set<BiomeInstanceKey> spawns = new HashSet<>();
            for (int i = 0; i < spawnList.size(); i++) {
                class_2487 spawnTag = spawnList.method_10602(i);
                // Read the same way as the capture ledger but kept in a separate map, so a spawn
                // record never implies a capture record or the reverse.
                spawns.add(BiomeInstanceKey.load(spawnTag));
            }
            data.biomeInstanceSpawns.put(playerUUID, spawns);
        }

        return data;
    }
    
    /**
     * Writes every map under the keys load reads. ServerRules is always written, so once a save
     * has happened a later load takes the stored rules and never retries legacy migration.
     */
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // Save restart-persistent per-player data
        class_2487 settingsTag = new class_2487();
        for (Map.Entry<UUID, PlayerDrariroData> entry : this.playerSettings.entrySet()) {
            settingsTag.method_10566(entry.getKey().toString(), entry.getValue().save());
        }
        tag.method_10566("PlayerSettings", settingsTag);

        // Save authoritative server rules
        tag.method_10566("ServerRules", this.rules.save());
        
        // Save per-player data
        class_2487 playersTag = new class_2487();
        // Only players with an entry in biomeCaptureData get a Players record; species and
        // instance ledgers are written in their own sections keyed by the same UUID strings.
        for (Map.Entry<UUID, Map<String, Long>> entry : this.biomeCaptureData.entrySet()) {
            class_2487 playerData = new class_2487();
            
            // Save capture data
            class_2499 biomesTag = new class_2499();
            for (Map.Entry<String, Long> biomeEntry : entry.getValue().entrySet()) {
                class_2487 biomeTag = new class_2487();
                biomeTag.method_10582("Biome", biomeEntry.getKey());
                // Timestamps are raw epoch milliseconds from System.currentTimeMillis, the same
                // unit hasCapturedInBiome and getRemainingCooldownMillis subtract from the current
                // time.
                biomeTag.method_10544("Timestamp", biomeEntry.getValue());
                biomesTag.add(biomeTag);
            }
            playerData.method_10566("Biomes", biomesTag);
            playersTag.method_10566(entry.getKey().toString(), playerData);
        }
        tag.method_10566("Players", playersTag);
        
        // Save caught species tag
        class_2487 speciesTag = new class_2487();
        for (Map.Entry<UUID, Set<String>> entry : this.caughtSpecies.entrySet()) {
            class_2499 speciesList = new class_2499();
            for (String species : entry.getValue()) {
                // Entries are string elements, matching the type 8 list that load reads back.
                speciesList.add(class_2519.method_23256(species));
            }
            speciesTag.method_10566(entry.getKey().toString(), speciesList);
        }
        tag.method_10566("CaughtSpecies", speciesTag);
        
        // Save biome instance captures
        class_2487 instancesTag = new class_2487();
        for (Map.Entry<UUID, Set<BiomeInstanceKey>> entry : this.biomeInstanceCaptures.entrySet()) {
            class_2499 instanceList = new class_2499();
            for (BiomeInstanceKey instance : entry.getValue()) {
                instanceList.add(instance.save());
            }
            instancesTag.method_10566(entry.getKey().toString(), instanceList);
        }
        tag.method_10566("BiomeInstances", instancesTag);

        // Save biome instance spawns
        class_2487 spawnsTag = new class_2487();
        for (Map.Entry<UUID, Set<BiomeInstanceKey>> entry : this.biomeInstanceSpawns.entrySet()) {
            class_2499 spawnList = new class_2499();
            for (BiomeInstanceKey spawn : entry.getValue()) {
                spawnList.add(spawn.save());
            }
            spawnsTag.method_10566(entry.getKey().toString(), spawnList);
        }
        tag.method_10566("BiomeInstanceSpawns", spawnsTag);
        
        return tag;
    }
    
    /**
     * An unknown UUID gets a new profile that is stored in the map without calling method_80,
     * unlike savePlayerData; it is written out only with the next save of this object.
     */
    public PlayerDrariroData getPlayerData(UUID playerUUID) {
        return this.playerSettings.computeIfAbsent(playerUUID, PlayerDrariroData::new);
    }
    
    public void savePlayerData(PlayerDrariroData data) {
        this.playerSettings.put(data.getPlayerUUID(), data);
        this.method_80();
    }

    public DrariroRules getRules() {
        return this.rules;
    }

    /**
     * Copies field values into the existing rules object instead of replacing it, keeping earlier
     * getRules references valid, then calls method_80.
     */
    public void saveRules(DrariroRules updatedRules) {
        this.rules.copyFrom(updatedRules);
        this.method_80();
    }

    /**
     * Snapshots the current rules into a packet; only the final flag depends on the player, via
     * CobblemonDrariro.canEditRules.
     */
    public OpenConfigScreenPacket createOpenConfigPacket(class_3222 player) {
        return new OpenConfigScreenPacket(
            rules.isDrariroModeEnabled(),
            rules.isReleaseFaintedPokemon(),
            rules.isDropHeldItemsOnRelease(),
            rules.isOneEncounterPerBiome(),
            rules.isOneCatchPerBiomeInstance(),
            rules.isOneEncounterPerBiomeInstance(),
            rules.isNoDuplicates(),
            rules.isNoHealing(),
            rules.isShinyClause(),
            rules.getCatchCooldownSeconds(),
            CobblemonDrariro.canEditRules(player)
        );
    }
    
    public boolean hasCaughtSpecies(UUID playerUUID, String speciesName) {
        Set<String> species = this.caughtSpecies.get(playerUUID);
        return species != null && species.contains(speciesName);
    }
    
    public void recordSpecies(UUID playerUUID, String speciesName) {
        this.caughtSpecies.computeIfAbsent(playerUUID, k -> new HashSet<>()).add(speciesName);
        this.method_80();
    }
    
    /**
     * True when a capture timestamp exists and, for a positive cooldown, is younger than
     * cooldownHours. Example: cooldownHours 2 gives 7,200,000 ms, so a capture one hour ago
     * returns true and one three hours ago returns false. Without any record the result is false
     * regardless of cooldown.
     */
    public boolean hasCapturedInBiome(UUID playerUUID, class_5321<class_1959> biome, int cooldownHours) {
        String biomeKey = biome.method_29177().toString();
        Map<String, Long> playerData = this.biomeCaptureData.get(playerUUID);
        
        if (playerData == null || !playerData.containsKey(biomeKey)) {
            return false;
        }
        
        // If cooldown is 0, biome is locked forever after one capture
        if (cooldownHours <= 0) {
            return true;
        }
        
        long captureTime = playerData.get(biomeKey);
        // The cast to long happens before multiplying, so large hour counts do not overflow int
        // arithmetic.
        long cooldownMillis = (long) cooldownHours * 60 * 60 * 1000;
        
        return (System.currentTimeMillis() - captureTime) < cooldownMillis;
    }
    
    public void recordCapture(UUID playerUUID, class_5321<class_1959> biome) {
        String biomeKey = biome.method_29177().toString();
        this.biomeCaptureData
            .computeIfAbsent(playerUUID, k -> new HashMap<>())
            .put(biomeKey, System.currentTimeMillis());
        this.method_80();
    }
    
    /**
     * The non-positive check runs before the lookup, so Long.MAX_VALUE is returned even for a
     * biome with no capture record. Example: cooldown 1 hour, capture 20 minutes ago gives
     * 3,600,000 - 1,200,000 = 2,400,000 ms.
     */
    public long getRemainingCooldownMillis(UUID playerUUID, class_5321<class_1959> biome, int cooldownHours) {
        if (cooldownHours <= 0) {
            return Long.MAX_VALUE; // Infinite cooldown
        }
        
        String biomeKey = biome.method_29177().toString();
        Map<String, Long> playerData = this.biomeCaptureData.get(playerUUID);
        
        if (playerData == null || !playerData.containsKey(biomeKey)) {
            return 0;
        }
        
        long captureTime = playerData.get(biomeKey);
        long cooldownMillis = (long) cooldownHours * 60 * 60 * 1000;
        long elapsed = System.currentTimeMillis() - captureTime;
        
        // Clamped so an expired cooldown reports 0 instead of a negative value.
        return Math.max(0, cooldownMillis - elapsed);
    }
    
    // Biome instance catch tracking methods

    /**
     * Checks whether a player has already caught a Pokemon from a specific biome instance.
     *
     * <p>This ledger is independent from {@link #hasSpawnInBiomeInstance(UUID, BiomeInstanceKey)}.</p>
     */
    public boolean hasCapturedInBiomeInstance(UUID playerUUID, BiomeInstanceKey instance) {
        Set<BiomeInstanceKey> instances = this.biomeInstanceCaptures.get(playerUUID);
        return instances != null && instances.contains(instance);
    }
    
    /**
     * Marks a biome instance as spent for this player's catch history.
     */
    public void recordBiomeInstanceCapture(UUID playerUUID, BiomeInstanceKey instance) {
        // Adding an instance already in the set leaves the set unchanged but still calls
        // method_80.
        this.biomeInstanceCaptures
            .computeIfAbsent(playerUUID, k -> new HashSet<>())
            .add(instance);
        this.method_80();
    }

    /**
     * Checks whether this player's independent per-instance spawn allowance has already been used.
     */
    public boolean hasSpawnInBiomeInstance(UUID playerUUID, BiomeInstanceKey instance) {
        Set<BiomeInstanceKey> spawns = this.biomeInstanceSpawns.get(playerUUID);
        return spawns != null && spawns.contains(instance);
    }

    /**
     * Records that this player has had a spawn in the given biome instance and marks the data dirty.
     */
    public void recordBiomeInstanceSpawn(UUID playerUUID, BiomeInstanceKey instance) {
        // Only the spawn ledger changes; the capture ledger for the same instance is untouched.
        this.biomeInstanceSpawns
            .computeIfAbsent(playerUUID, k -> new HashSet<>())
            .add(instance);
        this.method_80();
    }

    /**
     * Imports authoritative rules only when every configured legacy profile has the same canonical
     * signature. Unconfigured profiles are ignored.
     */
    private void tryMigrateLegacyRules() {
        // Profiles are sorted by UUID string, so among configured profiles sharing a
        // legacySignature the kept candidate is always the same one; putIfAbsent keeps the first
        // per signature. Profiles whose configured flag is false are filtered out before
        // comparison.
        Map<String, DrariroRules> configuredProfiles = new LinkedHashMap<>();
        this.playerSettings.values().stream()
                .sorted(Comparator.comparing(data -> data.getPlayerUUID().toString()))
                .map(PlayerDrariroData::getLegacyRuleSettings)
                .filter(LegacyRuleSettings::configured)
                .forEach(settings -> {
                    DrariroRules candidate = settings.toRules();
                    configuredProfiles.putIfAbsent(candidate.legacySignature(), candidate);
                });

        // Exactly one distinct signature migrates; two or more only log a warning and leave the
        // default rules in place; zero configured profiles does nothing.
        if (configuredProfiles.size() == 1) {
            DrariroRules migrated = configuredProfiles.values().iterator().next();
            this.rules.copyFrom(migrated);
            // Calls method_80 as the other mutators do, since the rules now differ from what the
            // stored tag contained.
            this.method_80();
            CobblemonDrariro.LOGGER.info(
                    "Migrated authoritative Drariro rules from legacy per-player settings"
            );
        } else if (configuredProfiles.size() > 1) {
            CobblemonDrariro.LOGGER.warn(
                    "Found conflicting legacy per-player Drariro rule sets; an operator must configure authoritative server rules"
            );
        }
    }
}
