/*
 * Enforces the Drariro rule set by subscribing once to Cobblemon's spawn, faint, heal, Poke Ball
 * hit and capture events. Each handler reads the global rules and per-player records from
 * DrariroSavedData. Spawns are kept or discarded by biome-instance use, faints mark permadeath and
 * may release the Pokemon, and heals of dead Pokemon are cancelled. Catches are checked twice
 * against the same cooldown, duplicate-line, biome and biome-instance rules: on ball hit the
 * attempt is cancelled, and on capture a refused Pokemon is removed from storage while an accepted
 * one is recorded. Every handler reads the static server set by init, so init must run before any
 * event fires.
 */
package drariro.mode;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonServerDelegate;
import com.cobblemon.mod.common.net.messages.client.battle.BattleCaptureEndPacket;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

import drariro.mode.data.BiomeInstanceKey;
import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.data.PlayerDrariroData;
import drariro.mode.network.CooldownStatePacket;
import drariro.mode.util.CooldownDuration;

/**
 * Handles Cobblemon events for Drariro mode.
 * Uses Cobblemon's event system for all Pokemon-related events.
 */
public class DrariroEventHandler {
    
    /**
     * Replaced on every init call. The handlers read this field when they fire, not when they
     * subscribe, so after a new server starts they use the new instance even though the
     * subscriptions are kept.
     */
    private static MinecraftServer server;
    /**
     * Static guard that survives server restarts within the same process. Subscribing again would
     * run every handler twice per event, doubling messages and saved records.
     */
    private static boolean eventsRegistered = false;
    
    /**
     * Must be called before any subscribed event or public method runs, because all of them
     * dereference the static server field.
     */
    public static void init(MinecraftServer minecraftServer) {
        server = minecraftServer;
        
        // Only register events once globally (static subscriptions)
        if (!eventsRegistered) {
            // The flag is set only after registration returns. If registerEvents throws, the next
            // init call would try to register again.
            registerEvents();
            eventsRegistered = true;
            CobblemonDrariro.LOGGER.info("Drariro event handlers registered");
        } else {
            CobblemonDrariro.LOGGER.info("Drariro event handlers already registered, updating server reference");
        }
        CobblemonDrariro.LOGGER.info("Server initialized for world: {}", minecraftServer.method_27728().method_150());
    }
    
    /**
     * Register all Cobblemon event listeners.
     * Called once per server start.
     */
    private static void registerEvents() {
        // ===== Pokemon Entity Spawn Event (Highest Priority) =====
        // Prevents spawning Pokemon in a biome instance that has already been used
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.HIGHEST, event -> {
            // Cobblemon fires this for every Pokemon entity spawn. The handler either leaves the
            // entity alone, marks it persistent, or discards it.
            PokemonEntity pokemonEntity = event.getEntity();
            var pokemon = pokemonEntity.getPokemon();
            
            // Get spawn position
            net.minecraft.class_2338 pos = pokemonEntity.method_24515();
            
            // Get the biome at the spawn position
            net.minecraft.class_1937 entityLevel = pokemonEntity.method_37908();
            // Only server-side levels are handled; any other level lets the spawn through
            // unchanged. The pattern also binds serverLevel for the biome lookup and the player
            // list.
            if (!(entityLevel instanceof net.minecraft.class_3218 serverLevel)) {
                return Unit.INSTANCE;
            }
            
            // A null biome means the registry or the reverse key lookup failed, and the spawn is
            // then left untouched.
            net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAtPosition(serverLevel, pos);
            if (biome == null) {
                return Unit.INSTANCE;
            }
            
            // Get biome instance key for the spawn position
            BiomeInstanceKey instance = BiomeInstanceKey.fromPosition(biome, pos);
            
            // Check if this biome instance has been used by any player in this level
            for (net.minecraft.class_3222 player : serverLevel.method_18456()) {
                // Only check if player is within reasonable distance (128 blocks, compared squared)
                if (player.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) > 16384) {
                    // A player at exactly 128 blocks (squared distance 16384) is still checked,
                    // because the comparison is strictly greater. A spawn with no player in range
                    // passes through with nothing recorded.
                    continue;
                }
                
                // Fetched inside the loop, but the rules it returns are global, so the enable
                // check below gives the same answer for every player.
                DrariroSavedData savedData = DrariroSavedData.get(server);
                savedData.getPlayerData(player.method_5667());
                DrariroRules rules = savedData.getRules();
                
                // When the mode or the per-instance encounter rule is off, nothing is recorded and
                // the entity is never despawned.
                if (!rules.isDrariroModeEnabled() || !rules.isOneEncounterPerBiomeInstance()) {
                    continue;
                }
                
                // Check if this instance has already been used (spawned in OR captured in)
                if (!savedData.hasSpawnInBiomeInstance(player.method_5667(), instance) && 
                    !savedData.hasCapturedInBiomeInstance(player.method_5667(), instance)) {
                    // First spawn in this instance - record it and mark as persistent (not despawning)
                    savedData.recordBiomeInstanceSpawn(player.method_5667(), instance);
                    // Keeps the first spawn of an instance from despawning naturally, so the
                    // player can still reach the one encounter the instance allows.
                    pokemonEntity.method_5971(); // Make persistent so it doesn't despawn naturally
                    
                    // For example, a key whose path is "black_forest" is shown as "Black Forest".
                    String biomeName = formatBiomeName(biome);
                    String pokemonName = pokemon.getSpecies().getName();
                    player.method_43496(class_2561.method_43470(
                        "§e" + pokemonName + "§7 spawned in §e" + biomeName + "§7 at §f(" 
                        + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + ")"
                    ));
                    
                    // Only the X and Z of the spawn are logged, alongside the region coordinates
                    // of the instance key.
                    CobblemonDrariro.LOGGER.info("First spawn in {} instance ({}, {}) at ({}, {}) for player {} - recorded and marked persistent", 
                        biomeName, instance.getRegionX(), instance.getRegionZ(), 
                        pos.method_10263(), pos.method_10260(), 
                        player.method_5477().getString());
                } else {
                    // Spawn blocked - this instance has already been used - despawn immediately
                    pokemonEntity.method_31472(); // Discards the entity
                    
                    // Logged at debug level because blocked spawns can be frequent in an already
                    // used instance.
                    CobblemonDrariro.LOGGER.debug("Despawned {} in {} instance ({}, {}) for player {} - instance already used", 
                        pokemon.getSpecies().getName(), formatBiomeName(biome),
                        instance.getRegionX(), instance.getRegionZ(),
                        player.method_5477().getString());
                    // Ends the loop at the first nearby player whose instance is already used.
                    // Players checked before this one have already had the spawn recorded and
                    // received the spawn message.
                    return Unit.INSTANCE;
                }
            }
            
            // Reached when every nearby player either skipped the rules or had this instance newly
            // recorded, so the entity stays.
            return Unit.INSTANCE;
        });
        
        // ===== Battle Fainted Event (Highest Priority) =====
        // Handles Drariro permadeath when Pokemon faint in battle
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.HIGHEST, event -> {
            // The battle participant that fainted. Its affected Pokemon is the stored Pokemon that
            // the permadeath and release rules act on.
            var battlePokemon = event.getKilled();
            var pokemon = battlePokemon.getEffectedPokemon();
            
            // Get the Pokemon's owner
            UUID ownerUUID = pokemon.getOwnerUUID();
            // Unowned Pokemon have nothing to mark or release.
            if (ownerUUID == null) {
                return Unit.INSTANCE;
            }
            
            // Get the online player
            net.minecraft.class_3222 player = server.method_3760().method_14602(ownerUUID);
            // Offline owners are skipped entirely, so a faint while the owner is offline leaves no
            // permadeath mark.
            if (player == null) {
                return Unit.INSTANCE;
            }
            
            DrariroSavedData savedData = DrariroSavedData.get(server);
            DrariroRules rules = savedData.getRules();
            // Player data is looked up by the owner's UUID. It is the same object the heal handler
            // later checks for the dead mark.
            PlayerDrariroData playerData = savedData.getPlayerData(ownerUUID);
            
            // Get Pokemon name
            String pokemonName = pokemon.getNickname() != null ? pokemon.getNickname().getString() : pokemon.getSpecies().getName();
            
            // Handle permadeath
            if (rules.isDrariroModeEnabled() && rules.isNoHealing()) {
                // Check if already marked as dead
                if (!playerData.isPokemonDead(pokemon.getUuid())) {
                    // Mark as permanently dead
                    playerData.markPokemonDead(pokemon.getUuid());
                    // Persists the mark. The isPokemonDead guard makes this idempotent, so if
                    // POKEMON_FAINTED also fires for the same faint, the player gets only one
                    // permadeath message.
                    savedData.savePlayerData(playerData);
                    
                    // Notify player
                    player.method_43496(class_2561.method_43470(
                        "§4" + pokemonName + " has fallen and cannot be revived! (Permadeath)"
                    ));
                    
                    CobblemonDrariro.LOGGER.info("Marked {} as dead for {} (battle fainted)", pokemonName, player.method_5477().getString());
                }
            }
            
            // Handle release from party
            if (rules.isDrariroModeEnabled() && rules.isReleaseFaintedPokemon()) {
                // Independent of permadeath: with both rules on, the Pokemon is marked dead and
                // removed from the party.
                ReleaseResult releaseResult = releaseFaintedPokemon(player, pokemon, rules);
                // Not released when the Pokemon is not in the party store, in which case nothing
                // is said to the player.
                if (releaseResult.released()) {
                    player.method_43496(class_2561.method_43470(
                        "§c" + pokemonName + " has fainted and been released! (Drariro)"
                            + (releaseResult.droppedHeldItem() ? " Their held item was dropped." : "")
                    ));
                    
                    CobblemonDrariro.LOGGER.info("Released {} from {}'s party (battle fainted)", pokemonName, player.method_5477().getString());
                }
            }
            
            return Unit.INSTANCE;
        });
        
        // ===== Pokemon Fainted Event (Highest Priority) =====
        // Handles Drariro permadeath and release for overworld faints
        CobblemonEvents.POKEMON_FAINTED.subscribe(Priority.HIGHEST, event -> {
            // Same flow as the battle-faint handler, for faints raised through the general event.
            // The dead-mark guard shares state with that handler, so whichever fires first does
            // the marking.
            var pokemon = event.getPokemon();
            
            // Get the Pokemon's owner
            UUID ownerUUID = pokemon.getOwnerUUID();
            if (ownerUUID == null) {
                return Unit.INSTANCE;
            }
            
            // Get the online player
            net.minecraft.class_3222 player = server.method_3760().method_14602(ownerUUID);
            if (player == null) {
                return Unit.INSTANCE;
            }
            
            DrariroSavedData savedData = DrariroSavedData.get(server);
            DrariroRules rules = savedData.getRules();
            PlayerDrariroData playerData = savedData.getPlayerData(ownerUUID);
            
            // Get Pokemon name
            String pokemonName = pokemon.getNickname() != null ? pokemon.getNickname().getString() : pokemon.getSpecies().getName();
            
            // Handle permadeath (if not caught by battle event already)
            if (rules.isDrariroModeEnabled() && rules.isNoHealing()) {
                // If the battle handler already marked this UUID, this block is skipped and no
                // second message is sent.
                if (!playerData.isPokemonDead(pokemon.getUuid())) {
                    playerData.markPokemonDead(pokemon.getUuid());
                    savedData.savePlayerData(playerData);
                    
                    player.method_43496(class_2561.method_43470(
                        "§4" + pokemonName + " has fallen and cannot be revived! (Permadeath)"
                    ));
                    
                    CobblemonDrariro.LOGGER.info("Marked {} as dead for {} (fainted)", pokemonName, player.method_5477().getString());
                }
            }
            
            // Handle release from party
            if (rules.isDrariroModeEnabled() && rules.isReleaseFaintedPokemon()) {
                // If the battle handler already removed the Pokemon from the party, remove fails
                // here and released() is false, so no second release message appears.
                ReleaseResult releaseResult = releaseFaintedPokemon(player, pokemon, rules);
                if (releaseResult.released()) {
                    player.method_43496(class_2561.method_43470(
                        "§c" + pokemonName + " has fainted and been released! (Drariro)"
                            + (releaseResult.droppedHeldItem() ? " Their held item was dropped." : "")
                    ));
                    
                    CobblemonDrariro.LOGGER.info("Released {} from {}'s party (fainted)", pokemonName, player.method_5477().getString());
                }
            }
            
            return Unit.INSTANCE;
        });
        
        // ===== Pokemon Healed Event (Highest Priority) =====
        // Prevents healing of dead Pokemon
        CobblemonEvents.POKEMON_HEALED.subscribe(Priority.HIGHEST, event -> {
            // Cancels heals only for Pokemon already in the dead set. Living Pokemon and unowned
            // Pokemon heal normally.
            var pokemon = event.getPokemon();
            
            // Get the Pokemon's owner
            UUID ownerUUID = pokemon.getOwnerUUID();
            // Unowned Pokemon never have a dead-set entry to check.
            if (ownerUUID == null) {
                return Unit.INSTANCE;
            }
            
            DrariroSavedData savedData = DrariroSavedData.get(server);
            DrariroRules rules = savedData.getRules();
            PlayerDrariroData playerData = savedData.getPlayerData(ownerUUID);
            
            // If Drariro mode is active and Pokemon is dead, cancel the heal
            if (rules.isDrariroModeEnabled() && rules.isNoHealing() && playerData.isPokemonDead(pokemon.getUuid())) {
                // The heal is cancelled even when the owner is offline. Only the chat notice
                // depends on the owner being online.
                event.cancel();
                
                // Notify player if online
                net.minecraft.class_3222 player = server.method_3760().method_14602(ownerUUID);
                if (player != null) {
                    String pokemonName = pokemon.getNickname() != null ? pokemon.getNickname().getString() : pokemon.getSpecies().getName();
                    player.method_43496(class_2561.method_43470(
                        "§c" + pokemonName + " cannot be healed - they have fallen! (Permadeath)"
                    ));
                }
            }
            
            return Unit.INSTANCE;
        });
        
        // ===== Thrown Pokeball Hit Event (Highest Priority) =====
        // This fires when a Poke Ball hits a Pokemon (including battles)
        // We block the capture attempt here before it completes if restrictions apply
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.HIGHEST, event -> {
            // The player who threw the ball. Balls thrown by any other entity skip every rule.
            net.minecraft.class_1297 owner = event.getPokeBall().method_24921();
            if (!(owner instanceof net.minecraft.class_3222 player)) return Unit.INSTANCE;
            
            DrariroSavedData savedData = DrariroSavedData.get(server);
            DrariroRules rules = savedData.getRules();
            PlayerDrariroData playerData = savedData.getPlayerData(player.method_5667());
            // The target's stored Pokemon, used for the shiny check and the evolution-line lookup.
            var pokemon = event.getPokemon().getPokemon();
            
            // If Drariro mode not active, allow it
            if (!rules.isDrariroModeEnabled()) {
                return Unit.INSTANCE;
            }
            
            // Check if this is a shiny and shiny clause is enabled
            if (shouldBypassRestrictions(pokemon, rules)) {
                // A shiny covered by the shiny clause skips every check below, including the
                // cooldown.
                return Unit.INSTANCE;
            }

            // Checks run in a fixed order: cooldown, duplicate line, biome, then biome instance.
            // The first failing check cancels the attempt and returns, so the player sees only one
            // refusal message.
            if (rules.getCatchCooldownSeconds() > 0 && playerData.isOnCooldown(true, rules.getCatchCooldownSeconds())) {
                // Unwinding runs before cancel so that a battle capture action tied to this ball
                // is closed and its future ended. Cancelling alone does not touch the battle.
                unwindBattleCaptureIfPresent(event);
                event.cancel(); // Cancel before the capture completes
                sendCooldownMessage(player, playerData, rules.getCatchCooldownSeconds());
                syncCooldownState(player, playerData, rules);
                // Pushes inventory state to the client after the cancelled throw, both now and
                // again one tick later.
                resyncPlayerInventory(player);

                CobblemonDrariro.LOGGER.info("Prevented catch attempt for {} - cooldown active", player.method_5477().getString());
                return Unit.INSTANCE;
            }
            
            // Check duplicate rules before the capture completes
            String caughtSpecies = findCaughtEvolutionLineSpecies(savedData, player.method_5667(), pokemon);
            if (rules.isNoDuplicates() && caughtSpecies != null) {
                unwindBattleCaptureIfPresent(event);
                event.cancel(); // Cancel before the capture completes
                resyncPlayerInventory(player);

                String speciesName = pokemon.getSpecies().getName();
                // The wording depends on which line member was found first. The line is ordered
                // target species first, then pre-evolutions, then evolutions. For example, with
                // target B in line A→B→C and both B and A recorded, B is returned and the message
                // says "already caught a B". With only A recorded, it says "already caught A (same
                // evolution line)".
                String message = caughtSpecies.equals(speciesName)
                    ? "§cYou already caught a " + speciesName + "! (Duplicate Clause)"
                    : "§cYou already caught " + caughtSpecies + " (same evolution line)! (Duplicate Clause)";
                player.method_43496(class_2561.method_43470(message));

                CobblemonDrariro.LOGGER.info("Prevented duplicate catch attempt for {} - {} already recorded for {}",
                    player.method_5477().getString(), caughtSpecies, speciesName);
                return Unit.INSTANCE;
            }
            
            // Check biome restriction before the capture completes
            if (rules.isOneEncounterPerBiome()) {
                // Uses the thrower's position, not the target's. A ball thrown across a biome
                // border is judged by the biome the player stands in.
                net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAt(player);
                if (biome != null && savedData.hasCapturedInBiome(player.method_5667(), biome, 0)) {
                    unwindBattleCaptureIfPresent(event);
                    event.cancel(); // Cancel before the capture completes
                    resyncPlayerInventory(player);

                    String biomeName = formatBiomeName(biome);
                    player.method_43496(class_2561.method_43470(
                        "§cYou already caught a Pokémon in §e" + biomeName + "§c! (Drariro)"
                    ));

                    CobblemonDrariro.LOGGER.info("Prevented catch attempt in {} for {} (already captured)", biomeName, player.method_5477().getString());
                    return Unit.INSTANCE;
                }
            }
            
            if (rules.isOneCatchPerBiomeInstance()) {
                // Unlike the per-biome check, the per-instance check uses the target entity's
                // level and position. The cast assumes the target is in a server level.
                net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAtPosition(
                    (net.minecraft.class_3218) event.getPokemon().method_37908(), event.getPokemon().method_24515());
                if (biome != null) {
                    // The key is built from the biome and the target's block position, matching
                    // how the spawn handler keys its records.
                    BiomeInstanceKey instance = BiomeInstanceKey.fromPosition(biome, event.getPokemon().method_24515());
                    if (savedData.hasCapturedInBiomeInstance(player.method_5667(), instance)) {
                        unwindBattleCaptureIfPresent(event);
                        event.cancel();
                        resyncPlayerInventory(player);

                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§cYou already caught a Pokémon in §e" + biomeName + "§c region §f(" 
                            + instance.getRegionX() + ", " + instance.getRegionZ() + ")§c!"
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Prevented catch attempt in {} region ({}, {}) for {} (already captured)", 
                            biomeName, instance.getRegionX(), instance.getRegionZ(), player.method_5477().getString());
                        return Unit.INSTANCE;
                    }
                }
            }
            
            // Allow the catch - validation passed
            return Unit.INSTANCE;
        });
        
        // ===== Pokemon Captured Event =====
        // Records successful captures and removes Pokemon that got into storage
        // despite the check in THROWN_POKEBALL_HIT
        
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.HIGHEST, (PokemonCapturedEvent event) -> {
            // Runs after the Pokemon is already in the player's storage, so refusing a catch here
            // means removing it rather than cancelling.
            net.minecraft.class_3222 player = event.getPlayer();
            var pokemon = event.getPokemon();
            
            DrariroSavedData savedData = DrariroSavedData.get(server);
            DrariroRules rules = savedData.getRules();
            PlayerDrariroData playerData = savedData.getPlayerData(player.method_5667());
            
            // If Drariro mode not active, allow it
            if (!rules.isDrariroModeEnabled()) {
                return Unit.INSTANCE;
            }
            
            // The species name is used in messages here, while the duplicate messages below use
            // the nickname-free species name too.
            String pokemonName = pokemon.getSpecies().getName();
            
            // Check if this is a shiny and if shiny clause is enabled
            if (shouldBypassRestrictions(pokemon, rules)) {
                // Shiny Pokemon bypass all restrictions
                player.method_43496(class_2561.method_43470(
                    "§6✦ Shiny " + pokemonName + " caught! §7(Shiny Clause - bypasses restrictions)"
                ));
                CobblemonDrariro.LOGGER.info("Shiny {} caught by {} - bypassing restrictions", 
                    pokemonName, player.method_5477().getString());
                
                // Don't count shinies for duplicates, but do record them for the clause
                if (rules.isNoDuplicates()) {
                    // Even though the shiny bypasses every rule, its whole evolution line is
                    // recorded when the duplicates rule is on. Later non-shiny members of that
                    // line are then refused. No biome record or cooldown timestamp is written for
                    // shinies.
                    Set<String> evolutionLine = getEvolutionLine(pokemon.getSpecies());
                    for (String evoSpecies : evolutionLine) {
                        savedData.recordSpecies(player.method_5667(), evoSpecies);
                    }
                }
                // Returning here skips the cooldown timestamp at the end, so a shiny catch does
                // not start a new cooldown.
                return Unit.INSTANCE;
            }

            // Same cooldown test as on ball hit. It catches captures that completed without
            // passing through the hit handler's cancel.
            if (rules.getCatchCooldownSeconds() > 0 && playerData.isOnCooldown(true, rules.getCatchCooldownSeconds())) {
                // Removal tries the party first and then the PC, so the Pokemon is taken from
                // wherever the capture placed it.
                removeCapturedPokemonFromPlayerStorage(player, pokemon);
                sendCooldownMessage(player, playerData, rules.getCatchCooldownSeconds());
                syncCooldownState(player, playerData, rules);

                CobblemonDrariro.LOGGER.info("Blocked catch for {} - cooldown active", player.method_5477().getString());
                return Unit.INSTANCE;
            }
            
            // Defensive duplicate check (should have been caught by pre-emptive check)
            if (rules.isNoDuplicates()) {
                String speciesName = pokemon.getSpecies().getName();
                
                // Check if this evolution line has been caught
                String caughtSpecies = findCaughtEvolutionLineSpecies(savedData, player.method_5667(), pokemon);
                // Uses the same line lookup as the hit handler, so both places refuse the same
                // captures and give the same message wording.
                if (caughtSpecies != null) {
                    removeCapturedPokemonFromPlayerStorage(player, pokemon);
                    
                    String message = caughtSpecies.equals(speciesName) 
                        ? "§cYou already caught a " + speciesName + "! (Duplicate Clause)"
                        : "§cYou already caught " + caughtSpecies + " (same evolution line)! (Duplicate Clause)";
                    player.method_43496(class_2561.method_43470(message));
                    
                    CobblemonDrariro.LOGGER.info("Blocked duplicate {} (line: {}) for {}", 
                        speciesName, caughtSpecies, player.method_5477().getString());
                    return Unit.INSTANCE;
                }
            }
            
            // Defensive biome check
            if (rules.isOneEncounterPerBiome()) {
                // Again the player's position rather than the ball's, matching the check in the
                // hit handler.
                net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAt(player);
                
                if (biome == null) {
                    // When the biome is unknown, the capture is allowed and no biome record is
                    // written.
                    CobblemonDrariro.LOGGER.warn("Could not determine biome for {}", player.method_5477().getString());
                } else {
                    // Check if already captured in this biome
                    if (savedData.hasCapturedInBiome(player.method_5667(), biome, 0)) {
                        removeCapturedPokemonFromPlayerStorage(player, pokemon);
                        
                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§cYou already caught a Pokémon in §e" + biomeName + "§c! (Drariro)"
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Blocked capture in {} for {} (already captured)", biomeName, player.method_5477().getString());
                        return Unit.INSTANCE;
                    } else {
                        // Record the capture
                        savedData.recordCapture(player.method_5667(), biome);
                        
                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§aCaptured §e" + pokemonName + "§a in §e" + biomeName + "§a! No more catches here. (Drariro)"
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Recorded capture of {} in {} for {}", pokemonName, biomeName, player.method_5477().getString());
                    }
                }
            }
            
            // Check biome instance-based restrictions
            if (rules.isOneCatchPerBiomeInstance()) {
                // The instance is taken from where the ball entity is, in the player's level. The
                // hit handler used the target's own position instead.
                net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAtPosition(
                    player.method_51469(), event.getPokeBallEntity().method_24515());
                if (biome == null) {
                    CobblemonDrariro.LOGGER.warn("Could not determine biome instance for {}", player.method_5477().getString());
                } else {
                    BiomeInstanceKey instance = BiomeInstanceKey.fromPosition(biome, event.getPokeBallEntity().method_24515());
                    
                    if (savedData.hasCapturedInBiomeInstance(player.method_5667(), instance)) {
                        removeCapturedPokemonFromPlayerStorage(player, pokemon);
                        
                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§cYou already caught a Pokémon in §e" + biomeName + "§c region §f(" 
                            + instance.getRegionX() + ", " + instance.getRegionZ() + ")§c!"
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Blocked capture in {} region ({}, {}) for {} (already captured)", 
                            biomeName, instance.getRegionX(), instance.getRegionZ(), player.method_5477().getString());
                        return Unit.INSTANCE;
                    } else {
                        // Marks the instance so later catches there are refused. The spawn handler
                        // also reads this record when deciding whether a spawn in the instance is
                        // blocked.
                        savedData.recordBiomeInstanceCapture(player.method_5667(), instance);
                        
                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§aCaptured §e" + pokemonName + "§a in §e" + biomeName + "§a region §f(" 
                            + instance.getRegionX() + ", " + instance.getRegionZ() + ")§a! No more catches here."
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Recorded instance capture of {} in {} ({}, {}) for {}", 
                            pokemonName, biomeName, instance.getRegionX(), instance.getRegionZ(), player.method_5477().getString());
                    }
                }
            }
            
            // Record all species in evolution line, now that no biome rule refused the catch
            if (rules.isNoDuplicates()) {
                // Species are recorded only after both biome rules accepted the catch. A refused
                // capture therefore never adds its line to the duplicate list.
                Set<String> evolutionLine = getEvolutionLine(pokemon.getSpecies());
                for (String evoSpecies : evolutionLine) {
                    savedData.recordSpecies(player.method_5667(), evoSpecies);
                }
            }
            
            // Check biome instance-based encounter restriction
            if (rules.isOneEncounterPerBiomeInstance()) {
                // Use the biome instance where the ball landed
                net.minecraft.class_5321<net.minecraft.class_1959> biome = getBiomeAtPosition(
                    player.method_51469(), event.getPokeBallEntity().method_24515());
                
                // A null biome silently skips this rule, with no warning.
                if (biome != null) {
                    BiomeInstanceKey instance = BiomeInstanceKey.fromPosition(biome, event.getPokeBallEntity().method_24515());
                    
                    // Only record here if the one-catch-per-instance rule didn't already record it
                    if (!rules.isOneCatchPerBiomeInstance()) {
                        // Both instance rules share the same capture record. Writing it only when
                        // the catch-per-instance rule is off prevents recording the same capture
                        // twice.
                        savedData.recordBiomeInstanceCapture(player.method_5667(), instance);
                        
                        String biomeName = formatBiomeName(biome);
                        player.method_43496(class_2561.method_43470(
                            "§aCaptured §e" + pokemonName + "§a in §e" + biomeName + "§a (Region " 
                            + instance.getRegionX() + ", " + instance.getRegionZ() + ")!"
                        ));
                        
                        CobblemonDrariro.LOGGER.info("Recorded instance capture of {} in {} ({}, {}) for {}", 
                            pokemonName, biomeName, instance.getRegionX(), instance.getRegionZ(), player.method_5477().getString());
                    }
                }
            }

            // The timestamp is set only on accepted non-shiny captures. Refused captures and
            // shinies leave the previous cooldown window in place.
            if (rules.getCatchCooldownSeconds() > 0) {
                playerData.setLastCatchTime(System.currentTimeMillis());
                savedData.savePlayerData(playerData);
                // Sends the refreshed cooldown state so the client display matches the new
                // timestamp.
                syncCooldownState(player, playerData, rules);
            }
            
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Handle player joining - check if they need to configure.
     */
    public static void onPlayerJoin(net.minecraft.class_3222 player) {
        // Called on join. It only acts while the rules are unconfigured and the player passes
        // canEditRules.
        DrariroSavedData savedData = DrariroSavedData.get(server);
        DrariroRules rules = savedData.getRules();
        
        if (!rules.isConfigured() && CobblemonDrariro.canEditRules(player)) {
            // sendOpenConfigScreen only writes a log line, so nothing is sent to the player from
            // here.
            sendOpenConfigScreen(player);
        }
    }
    
    /**
     * Whether the rules are still unconfigured and this player may configure them.
     */
    public static boolean needsConfiguration(net.minecraft.class_3222 player) {
        // Same test as onPlayerJoin, exposed so other code can ask without triggering the log.
        DrariroSavedData savedData = DrariroSavedData.get(server);
        return !savedData.getRules().isConfigured() && CobblemonDrariro.canEditRules(player);
    }

    /**
     * Returns true when the caller should block a Poke Ball use during battle, and false to let it
     * proceed. It sends the cooldown message, state sync and inventory resync itself but does not
     * cancel anything, so the caller must act on the result.
     */
    public static boolean tryBlockBattlePokeBallUse(net.minecraft.class_3222 player) {
        DrariroSavedData savedData = DrariroSavedData.get(server);
        DrariroRules rules = savedData.getRules();
        PlayerDrariroData playerData = savedData.getPlayerData(player.method_5667());

        // A cooldown of zero or less turns the check off even while the mode is enabled.
        if (!rules.isDrariroModeEnabled() || rules.getCatchCooldownSeconds() <= 0) {
            return false;
        }

        if (!playerData.isOnCooldown(true, rules.getCatchCooldownSeconds())) {
            return false;
        }

        // When the player is not looking at a Pokemon, target is null and the shiny bypass cannot
        // apply, so an active cooldown blocks the use.
        PokemonEntity target = getLookedAtPokemon(player);
        // The shiny clause is judged on the Pokemon the player is looking at, not on the eventual
        // battle target.
        if (target != null && shouldBypassRestrictions(target.getPokemon(), rules)) {
            return false;
        }

        sendCooldownMessage(player, playerData, rules.getCatchCooldownSeconds());
        syncCooldownState(player, playerData, rules);
        resyncPlayerInventory(player);
        CobblemonDrariro.LOGGER.info("Prevented battle Pokeball use for {} - cooldown active", player.method_5477().getString());
        return true;
    }
    
    /**
     * Logs that the player needs to configure the rules.
     */
    private static void sendOpenConfigScreen(net.minecraft.class_3222 player) {
        CobblemonDrariro.LOGGER.info("Player {} needs to configure Drariro", player.method_5477().getString());
    }
    
    /**
     * Get the biome at a player's position.
     */
    private static net.minecraft.class_5321<net.minecraft.class_1959> getBiomeAt(net.minecraft.class_3222 player) {
        return getBiomeAtPosition(player.method_51469(), player.method_24515());
    }
    
    /**
     * Get the biome at a specific position in a level.
     */
    private static net.minecraft.class_5321<net.minecraft.class_1959> getBiomeAtPosition(
            net.minecraft.class_3218 level, net.minecraft.class_2338 pos) {
        // Get the biome holder at the position
        net.minecraft.class_6880<net.minecraft.class_1959> biomeHolder = level.method_23753(pos);
        
        // Convert holder to registry key
        net.minecraft.class_2378<net.minecraft.class_1959> registry = 
            level.method_30349().method_33310(net.minecraft.class_7924.field_41236)
                .orElse(null);
        // No biome registry in this level's registry access gives null. Callers then skip their
        // biome rules.
        if (registry == null) return null;
        
        // Reverse lookup from the biome value to its key. A value not in the registry also gives
        // null.
        return registry.method_29113(biomeHolder.comp_349()).orElse(null);
    }
    
    /**
     * Format a biome registry key into a readable name.
     * Converts "minecraft:plains" to "Plains", "repeating:black_forest" to "Black Forest"
     */
    private static String formatBiomeName(net.minecraft.class_5321<net.minecraft.class_1959> biome) {
        // Only the path is used, so biomes with the same path from different namespaces format to
        // the same name.
        String path = biome.method_29177().method_12832(); // Gets the path part (e.g., "black_forest")
        
        // Convert snake_case to Title Case
        String[] words = path.split("_");
        StringBuilder result = new StringBuilder();
        
        for (String word : words) {
            // The separator goes only between words. For example, "black_forest" splits into
            // "black" and "forest", and becomes "Black Forest".
            if (!result.isEmpty()) {
                result.append(" ");
            }
            result.append(word.substring(0, 1).toUpperCase())
                  .append(word.substring(1));
        }
        
        return result.toString();
    }

    /**
     * Both conditions are required: a shiny outside the shiny clause faces every rule.
     */
    private static boolean shouldBypassRestrictions(Pokemon pokemon, DrariroRules rules) {
        return pokemon.getShiny() && rules.isShinyClause();
    }

    private static void sendCooldownMessage(net.minecraft.class_3222 player, PlayerDrariroData playerData, int catchCooldownSeconds) {
        // The remaining time is computed from the stored last-catch time and the configured
        // seconds, then formatted by CooldownDuration.
        long remainingMs = playerData.getRemainingCooldownMs(true, catchCooldownSeconds);
        player.method_43496(class_2561.method_43470(
            "§cCatch cooldown active! Wait " + CooldownDuration.formatRemaining(remainingMs)
        ));
    }

    private static void syncCooldownState(net.minecraft.class_3222 player, PlayerDrariroData playerData, DrariroRules rules) {
        // The packet is built from the current player data and rules, so it should be sent after
        // any change to the last-catch time.
        CobblemonDrariro.sendCooldownStateToClient(player, CooldownStatePacket.create(playerData, rules));
    }

    private static void resyncPlayerInventory(net.minecraft.class_3222 player) {
        // Touches the player inventory and then the same three calls on both menus, field_7512 and
        // field_7498, to push their state to the client straight away.
        player.method_31548().method_5431();
        player.field_7512.method_7623();
        player.field_7512.method_37420();
        player.field_7512.method_34252();
        player.field_7498.method_7623();
        player.field_7498.method_37420();
        player.field_7498.method_34252();

        // Sync again on the next server tick
        server.execute(() -> {
            player.method_31548().method_5431();
            player.field_7512.method_37420();
            player.field_7498.method_37420();
        });
    }

    private static PokemonEntity getLookedAtPokemon(net.minecraft.class_3222 player) {
        // Traces from the player to the first PokemonEntity hit along their view. It returns null
        // when none is found.
        return com.cobblemon.mod.common.util.PlayerExtensionsKt.traceFirstEntityCollision(
                player,
                10.0f,
                0.05f,
                PokemonEntity.class,
                null,
                net.minecraft.class_3959.class_242.field_1348
        );
    }

    private static void unwindBattleCaptureIfPresent(ThrownPokeballHitEvent event) {
        // Only Pokemon with a server-side delegate can be in a battle. Any other delegate means
        // there is nothing to unwind.
        if (!(event.getPokemon().getDelegate() instanceof PokemonServerDelegate delegate)) {
            return;
        }

        PokemonBattle battle = delegate.getBattle();
        if (battle == null) {
            return;
        }

        // Matches by reference to the exact ball entity of this event, so other capture actions in
        // the same battle are left alone.
        com.cobblemon.mod.common.battles.BattleCaptureAction captureAction = battle.getCaptureActions().stream()
                .filter(action -> action.getPokeBallEntity() == event.getPokeBall())
                .findFirst()
                .orElse(null);
        if (captureAction == null) {
            return;
        }

        // Tells battle clients that this capture ended with a false flag, then removes the action
        // from the battle.
        battle.sendUpdate(new BattleCaptureEndPacket(captureAction.getTargetPokemon().getPNX(), false));
        battle.finishCaptureAction(captureAction);
        // Ends the ball's capture future with a CancellationException so that code waiting on it
        // stops. The message text names the cooldown even when a duplicate or biome rule caused
        // the block.
        event.getPokeBall().getCaptureFuture().completeExceptionally(
                new java.util.concurrent.CancellationException("Capture blocked by Drariro cooldown")
        );
    }

    /**
     * Returns true if the Pokemon was found and removed from the party or, failing that, from the
     * PC. It returns false if neither store held it.
     */
    private static boolean removeCapturedPokemonFromPlayerStorage(net.minecraft.class_3222 player, Pokemon pokemon) {
        com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party =
                com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);
        if (party.remove(pokemon)) {
            return true;
        }

        return com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getPC(player).remove(pokemon);
    }

    private static ReleaseResult releaseFaintedPokemon(net.minecraft.class_3222 player, Pokemon pokemon, DrariroRules rules) {
        com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party =
                com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);
        // A Pokemon not in the party (for example, one in the PC) is neither released nor has its
        // item dropped.
        if (!party.remove(pokemon)) {
            return new ReleaseResult(false, false);
        }

        boolean droppedHeldItem = false;
        // The held item is handled only after a successful party removal, and only when the drop
        // rule is on.
        if (rules.isDropHeldItemsOnRelease()) {
            droppedHeldItem = dropHeldItemOnRelease(player, pokemon);
        }

        return new ReleaseResult(true, droppedHeldItem);
    }

    private static boolean dropHeldItemOnRelease(net.minecraft.class_3222 player, Pokemon pokemon) {
        net.minecraft.class_1799 heldItem = pokemon.heldItem();
        // Nothing is dropped when the Pokemon holds no item.
        if (heldItem.method_7960()) {
            return false;
        }

        // Swapping in the empty stack clears the held item. If the swap returns nothing, a copy of
        // the stack read earlier is used instead, so the item is still dropped.
        net.minecraft.class_1799 droppedItem = pokemon.swapHeldItem(net.minecraft.class_1799.field_8037, false, true);
        if (droppedItem.method_7960()) {
            droppedItem = heldItem.method_7972();
        }
        if (droppedItem.method_7960()) {
            return false;
        }

        // Drop at the Pokemon's entity if it has a valid position, otherwise at the player
        net.minecraft.class_3218 dropLevel = player.method_51469();
        // Defaults to the player's level and position. The Pokemon's entity replaces them only if
        // it exists, is in a server level and has finite coordinates on all three axes.
        net.minecraft.class_243 dropPos = player.method_19538();
        PokemonEntity pokemonEntity = pokemon.getEntity();
        if (pokemonEntity != null && pokemonEntity.method_37908() instanceof net.minecraft.class_3218 serverLevel) {
            net.minecraft.class_243 entityPos = pokemonEntity.method_19538();
            if (Double.isFinite(entityPos.field_1352) && Double.isFinite(entityPos.field_1351) && Double.isFinite(entityPos.field_1350)) {
                dropLevel = serverLevel;
                dropPos = entityPos;
            }
        }

        net.minecraft.class_1542 itemEntity = new net.minecraft.class_1542(
                dropLevel,
                dropPos.field_1352,
                dropPos.field_1351,
                dropPos.field_1350,
                droppedItem
        );
        itemEntity.method_6988();
        // Spawns the item entity in whichever level was chosen. A true return lets the release
        // message mention the dropped item.
        dropLevel.method_8649(itemEntity);
        return true;
    }

    private static String findCaughtEvolutionLineSpecies(DrariroSavedData savedData, UUID playerUUID, Pokemon pokemon) {
        // Returns the first recorded name in line order. Because the target's own species comes
        // first, an exact repeat is reported before any relative.
        for (String evoSpecies : getEvolutionLine(pokemon.getSpecies())) {
            if (savedData.hasCaughtSpecies(playerUUID, evoSpecies)) {
                return evoSpecies;
            }
        }
        // Null means no member of the line has been recorded, which lets the catch pass the
        // duplicate check.
        return null;
    }
    
    /**
     * Get all species in a Pokémon's evolution line (for Duplicates Clause).
     * Includes the species, its pre-evolutions and all evolutions reachable from it, in that
     * order, so the species itself is checked first.
     *
     * @param species The Pokémon species
     * @return Set of species names in the evolution line
     */
    private static Set<String> getEvolutionLine(Species species) {
        // LinkedHashSet keeps insertion order for the search order used by
        // findCaughtEvolutionLineSpecies, and drops names seen twice.
        Set<String> line = new LinkedHashSet<>();
        line.add(species.getName());
        
        try {
            // Get pre-evolutions (to find base form)
            Species current = species;
            PreEvolution preEvo;
            // Walks up through pre-evolutions until one is missing. For C in A→B→C, the line
            // becomes C, B, A.
            while ((preEvo = current.getPreEvolution()) != null) {
                Species preEvoSpecies = preEvo.getSpecies();
                // A pre-evolution whose species cannot be resolved stops the upward walk there.
                if (preEvoSpecies == null) break;
                current = preEvoSpecies;
                line.add(current.getName());
            }
            
            // Now traverse evolutions from the given species
            collectEvolutions(species, line);
            
        } catch (Exception e) {
            // If an exception occurs, the names collected so far are still returned, so a partial
            // line is used for duplicate checks.
            CobblemonDrariro.LOGGER.warn("Error getting evolution line for {}: {}", species.getName(), e.getMessage());
        }
        
        return line;
    }
    
    /**
     * Recursively collect all evolutions from a Pokemon species.
     */
    private static void collectEvolutions(Species species, Set<String> line) {
        // Recurses depth-first into each evolution result. Evolutions are followed only from the
        // given species, so for A→B and A→C, the line for B is B, A without C.
        try {
            // Get evolutions from the species
            for (Evolution evolution : species.getEvolutions()) {
                // Get the result pokemon properties and extract species
                PokemonProperties result = evolution.getResult();
                // The species comes from the evolution's result properties. A result with no
                // species name is skipped.
                String speciesName = result.getSpecies();
                if (speciesName != null && !speciesName.isEmpty()) {
                    // A name already in the set is neither added nor recursed into, which also
                    // stops cycles between species.
                    if (!line.contains(speciesName)) {
                        line.add(speciesName);
                        // Recursively get evolutions of evolutions
                        Species evoSpecies = PokemonSpecies.INSTANCE.getByName(speciesName);
                        if (evoSpecies != null) {
                            collectEvolutions(evoSpecies, line);
                        }
                    }
                }
            }
            
            // Also check form-specific evolutions
            for (FormData form : species.getForms()) {
                // Each form's evolutions are walked the same way, so names reachable only through
                // a form are also included.
                for (Evolution evolution : form.getEvolutions()) {
                    PokemonProperties result = evolution.getResult();
                    String speciesName = result.getSpecies();
                    if (speciesName != null && !speciesName.isEmpty()) {
                        if (!line.contains(speciesName)) {
                            line.add(speciesName);
                            Species evoSpecies = PokemonSpecies.INSTANCE.getByName(speciesName);
                            if (evoSpecies != null) {
                                collectEvolutions(evoSpecies, line);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception inside a nested call is caught at that level. The outer loops continue
            // with what is already in the set.
            CobblemonDrariro.LOGGER.warn("Error collecting evolutions: {}", e.getMessage());
        }
    }

    /**
     * Lets the faint handlers tell whether a release happened and whether its message should
     * mention a dropped item.
     */
    private record ReleaseResult(boolean released, boolean droppedHeldItem) {}
}
