/*
 * Holds one player's legacy Drariro profile and live catch state, and converts it to and from a
 * compound tag. The rule getters AND each stored flag with drariroModeEnabled, while
 * getLegacyRuleSettings hands the raw values to DrariroSavedData for migration. The cooldown
 * checks take the mode flag and cooldown length as arguments and measure them against
 * lastCatchTime, so callers supply the server rules. Dead Pokemon UUIDs are flattened into pairs
 * of longs on save and rebuilt on load.
 */
package drariro.mode.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.LongStream;

import net.minecraft.class_2487;

/**
 * Per-player Drariro configuration and state.
 *
 * <p>Rule booleans are retained to migrate legacy per-player settings.
 * The public behavior guards expose {@code false} unless the Drariro master setting is
 * enabled; server code should read {@link drariro.mode.data.DrariroRules} directly.</p>
 *
 * <p>The cooldown and last-catch timestamp remain persistent mutable player state.</p>
 */
public class PlayerDrariroData {
    /**
     * Identity of the profile; load reads it from the UUID key, and DrariroSavedData files the
     * profile under it.
     */
    private final UUID playerUUID;
    
    // Legacy player settings. Retained for migration and cooldown persistence.
    private boolean hasConfigured = false;
    private boolean drariroModeEnabled = false; // Master toggle for all Drariro rules

    // Legacy independent per-player rule settings. Runtime behavior uses server rules instead.
    private boolean releaseFaintedPokemon = false;
    private boolean oneEncounterPerBiome = false;
    private boolean oneEncounterPerBiomeInstance = false;
    private boolean noDuplicates = false;
    private boolean noHealing = false;
    /**
     * Defaults to true, and load also keeps true when the ShinyClause key is absent.
     */
    private boolean shinyClause = true; // Default: true

    // Player state
    private int catchCooldownSeconds = 0; // Seconds
    /**
     * getDeadPokemon returns this set itself, so callers can change it in place.
     */
    private final Set<UUID> deadPokemon = new HashSet<>(); // Pokemon marked as dead
    /**
     * While 0, the elapsed time is the whole epoch time, so isOnCooldown is false for any
     * realistic cooldown length.
     */
    private long lastCatchTime = 0; // Timestamp of last catch
    
    public PlayerDrariroData(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }
    
    // Getters and setters
    public boolean hasConfigured() {
        return this.hasConfigured;
    }
    
    public void setConfigured(boolean configured) {
        this.hasConfigured = configured;
    }

    /**
     * Passes the raw fields rather than the guarded getters, so migration sees the stored flags
     * even when drariroModeEnabled is false.
     */
    public LegacyRuleSettings getLegacyRuleSettings() {
        return new LegacyRuleSettings(
                this.hasConfigured,
                this.drariroModeEnabled,
                this.releaseFaintedPokemon,
                this.oneEncounterPerBiome,
                this.oneEncounterPerBiomeInstance,
                this.noDuplicates,
                this.noHealing,
                this.shinyClause,
                this.catchCooldownSeconds
        );
    }
    
    public boolean isDrariroModeEnabled() {
        return this.drariroModeEnabled;
    }
    
    public void setDrariroModeEnabled(boolean enabled) {
        this.drariroModeEnabled = enabled;
    }
    
    /**
     * Like every rule getter below, reports false whenever the master flag is off, regardless of
     * the stored value.
     */
    public boolean shouldReleaseFaintedPokemon() {
        return this.drariroModeEnabled && this.releaseFaintedPokemon;
    }
    
    public void setReleaseFaintedPokemon(boolean release) {
        this.releaseFaintedPokemon = release;
    }
    
    public boolean isOneEncounterPerBiome() {
        return this.drariroModeEnabled && this.oneEncounterPerBiome;
    }
    
    public void setOneEncounterPerBiome(boolean onePerBiome) {
        this.oneEncounterPerBiome = onePerBiome;
    }
    
    public boolean isOneEncounterPerBiomeInstance() {
        return this.drariroModeEnabled && this.oneEncounterPerBiomeInstance;
    }
    
    public void setOneEncounterPerBiomeInstance(boolean onePerInstance) {
        this.oneEncounterPerBiomeInstance = onePerInstance;
    }
    
    public boolean isNoDuplicates() {
        return this.drariroModeEnabled && this.noDuplicates;
    }
    
    public void setNoDuplicates(boolean noDupes) {
        this.noDuplicates = noDupes;
    }
    
    public boolean isNoHealing() {
        return this.drariroModeEnabled && this.noHealing;
    }
    
    public void setNoHealing(boolean noHeal) {
        this.noHealing = noHeal;
    }
    
    public boolean isShinyClause() {
        return this.drariroModeEnabled && this.shinyClause;
    }
    
    public void setShinyClause(boolean shiny) {
        this.shinyClause = shiny;
    }
    
    public int getCatchCooldownSeconds() {
        return this.catchCooldownSeconds;
    }
    
    public void setCatchCooldownSeconds(int seconds) {
        this.catchCooldownSeconds = seconds;
    }
    
    public long getLastCatchTime() {
        return this.lastCatchTime;
    }
    
    public void setLastCatchTime(long time) {
        this.lastCatchTime = time;
    }
    
    /**
     * Mode and length come from the arguments, not from this profile's fields. Example: 30 seconds
     * gives 30,000 ms; a catch 10 s ago is on cooldown, one 40 s ago is not.
     */
    public boolean isOnCooldown(boolean drariroModeEnabled, int catchCooldownSeconds) {
        if (!drariroModeEnabled) return false;
        if (catchCooldownSeconds <= 0) return false;
        
        // The 1000L literal makes the multiplication long, so large second counts cannot overflow
        // int.
        long cooldownMs = catchCooldownSeconds * 1000L;
        return (System.currentTimeMillis() - this.lastCatchTime) < cooldownMs;
    }
    
    public long getRemainingCooldownMs(boolean drariroModeEnabled, int catchCooldownSeconds) {
        if (!drariroModeEnabled) return 0;
        if (catchCooldownSeconds <= 0) return 0;
        
        long cooldownMs = catchCooldownSeconds * 1000L;
        // Example: 30,000 ms minus 12,000 ms elapsed leaves 18,000 ms; once elapsed exceeds the
        // cooldown the result is clamped to 0.
        long remaining = cooldownMs - (System.currentTimeMillis() - this.lastCatchTime);
        return Math.max(0, remaining);
    }
    
    public boolean isPokemonDead(UUID pokemonUUID) {
        return this.deadPokemon.contains(pokemonUUID);
    }
    
    public void markPokemonDead(UUID pokemonUUID) {
        this.deadPokemon.add(pokemonUUID);
    }
    
    public Set<UUID> getDeadPokemon() {
        return deadPokemon;
    }
    
    public UUID getPlayerUUID() {
        return playerUUID;
    }
    
    // Save/Load methods
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("UUID", this.playerUUID.toString());
        
        tag.method_10556("Configured", this.hasConfigured);
        tag.method_10556("DrariroMode", this.drariroModeEnabled);
        
        // Save settings
        tag.method_10556("ReleaseFainted", this.releaseFaintedPokemon);
        tag.method_10556("OnePerBiome", this.oneEncounterPerBiome);
        tag.method_10556("OnePerBiomeInstance", this.oneEncounterPerBiomeInstance);
        tag.method_10556("NoDuplicates", this.noDuplicates);
        tag.method_10556("NoHealing", this.noHealing);
        tag.method_10556("ShinyClause", this.shinyClause);
        tag.method_10569("CatchCooldownSeconds", this.catchCooldownSeconds);
        
        tag.method_10544("LastCatchTime", this.lastCatchTime);
        
        // Each UUID becomes two consecutive longs, most significant bits first, which load pairs
        // back up; the order of UUIDs follows set iteration.
        long[] deadArray = this.deadPokemon.stream()
            .flatMapToLong(uuid -> LongStream.of(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()))
            .toArray();
        tag.method_10564("DeadPokemon", deadArray);
        
        return tag;
    }
    
    public static PlayerDrariroData load(class_2487 tag) {
        // UUID.fromString throws on a malformed string, failing the load of this profile.
        UUID uuid = UUID.fromString(tag.method_10558("UUID"));
        PlayerDrariroData data = new PlayerDrariroData(uuid);
        
        data.hasConfigured = tag.method_10577("Configured");
        data.drariroModeEnabled = tag.method_10577("DrariroMode");
        
        // Load settings
        data.releaseFaintedPokemon = tag.method_10577("ReleaseFainted");
        data.oneEncounterPerBiome = tag.method_10577("OnePerBiome");
        // A missing key falls back to false, the field default, instead of relying on the tag
        // read.
        data.oneEncounterPerBiomeInstance = tag.method_10545("OnePerBiomeInstance") 
            ? tag.method_10577("OnePerBiomeInstance") : false;
        data.noDuplicates = tag.method_10577("NoDuplicates");
        data.noHealing = tag.method_10577("NoHealing");
        data.shinyClause = tag.method_10545("ShinyClause") 
            ? tag.method_10577("ShinyClause") : true;
        
        // Load cooldown with migration support
        if (tag.method_10545("CatchCooldownSeconds")) {
            // A present key is used as is; otherwise the else branch scales the older
            // CatchCooldown value by 60, so 5 becomes 300 seconds.
            data.catchCooldownSeconds = tag.method_10550("CatchCooldownSeconds");
        } else {
            // Migrate from old minutes-based value
            data.catchCooldownSeconds = tag.method_10550("CatchCooldown") * 60;
        }
        
        data.lastCatchTime = tag.method_10537("LastCatchTime");
        
        if (tag.method_10545("DeadPokemon")) {
            long[] deadArray = tag.method_10565("DeadPokemon");
            // Stepping by two with bound length - 1 reads only complete pairs; a trailing odd long
            // is skipped.
            for (int i = 0; i < deadArray.length - 1; i += 2) {
                data.deadPokemon.add(new UUID(deadArray[i], deadArray[i + 1]));
            }
        }
        
        return data;
    }
}
