/*
 * Mirrors the rule toggles and catch cooldown the server sends, keeping them in static fields that
 * client code reads. updateFromServer replaces the whole rule set. updateCooldownState refreshes
 * only the mode flag, the shiny clause and the cooldown length, and turns the remaining cooldown
 * into a local end time. getRemainingCooldownMs counts down from that end time, and
 * shouldBlockLocalPokeBallUse combines it with a trace toward a Pokémon. reset restores the
 * starting values.
 */
package drariro.mode.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import net.minecraft.class_1309;
import net.minecraft.class_3959;

/**
 * Client-side state manager for Drariro mode.
 * Tracks server-synchronized rule toggles and client-local cooldown state.
 */
public class DrariroClient {
	private static boolean drariroModeEnabled = false;
	private static boolean releaseFainted = false;
	private static boolean dropHeldItemsOnRelease = false;
	private static boolean onePerBiome = false;
	private static boolean oneCatchPerBiomeInstance = false;
	private static boolean onePerBiomeInstance = false;
	private static boolean noDuplicates = false;
	private static boolean noHealing = false;
	private static boolean shinyClause = true;
	private static int catchCooldownSeconds = 0;
	private static boolean canEditRules = false;
	/**
	 * Absolute end time in System.currentTimeMillis terms; 0 means no cooldown is running.
	 */
	private static long cooldownEndTimeMs = 0;

	public static void updateFromServer(
		boolean drariroMode,
		boolean release,
		boolean dropHeldItems,
		boolean onePerBiomeGlobal,
		boolean oneCatchPerBiomeInst,
		boolean onePerBiomeInst,
		boolean noDupes,
		boolean noHeal,
		boolean shiny,
		int cooldownSeconds,
		boolean canEdit
	) {
		drariroModeEnabled = drariroMode;
		releaseFainted = release;
		dropHeldItemsOnRelease = dropHeldItems;
		onePerBiome = onePerBiomeGlobal;
		oneCatchPerBiomeInstance = oneCatchPerBiomeInst;
		onePerBiomeInstance = onePerBiomeInst;
		noDuplicates = noDupes;
		noHealing = noHeal;
		shinyClause = shiny;
		catchCooldownSeconds = cooldownSeconds;
		canEditRules = canEdit;
	}

	public static void updateCooldownState(boolean drariroMode, boolean shinyClauseEnabled, int cooldownSeconds, long remainingCooldownMs) {
		drariroModeEnabled = drariroMode;
		shinyClause = shinyClauseEnabled;
		catchCooldownSeconds = cooldownSeconds;
		// Stores an end time rather than the amount left, so later reads count down without
		// further packets. For example, 5000 ms received at time T ends at T + 5000. Zero or
		// negative input clears the cooldown.
		cooldownEndTimeMs = remainingCooldownMs > 0 ? System.currentTimeMillis() + remainingCooldownMs : 0;
	}

	public static boolean isDrariroModeEnabled() {
		return drariroModeEnabled;
	}

	public static boolean isReleaseFainted() {
		return releaseFainted;
	}

	public static boolean isDropHeldItemsOnRelease() {
		return dropHeldItemsOnRelease;
	}

	public static boolean isOnePerBiome() {
		return onePerBiome;
	}

	public static boolean isOnePerBiomeInstance() {
		return onePerBiomeInstance;
	}

	public static boolean isOneCatchPerBiomeInstance() {
		return oneCatchPerBiomeInstance;
	}

	public static boolean isNoDuplicates() {
		return noDuplicates;
	}

	public static boolean isNoHealing() {
		return noHealing;
	}

	public static boolean isShinyClause() {
		return shinyClause;
	}

	public static int getCatchCooldownSeconds() {
		return catchCooldownSeconds;
	}

	public static boolean canEditRules() {
		return canEditRules;
	}

	/**
	 * Once the end time has passed, the field is zeroed so later calls take the early return.
	 */
	public static long getRemainingCooldownMs() {
		if (cooldownEndTimeMs <= 0) {
			return 0;
		}

		long remaining = cooldownEndTimeMs - System.currentTimeMillis();
		if (remaining <= 0) {
			cooldownEndTimeMs = 0;
			return 0;
		}

		return remaining;
	}

	public static boolean shouldBlockLocalPokeBallUse(class_1309 player) {
		// The cheap checks run first, so the entity trace below happens only while the mode is on,
		// a cooldown length is set and time remains.
		if (!drariroModeEnabled || catchCooldownSeconds <= 0 || getRemainingCooldownMs() <= 0) {
			return false;
		}

		PokemonEntity target = PlayerExtensionsKt.traceFirstEntityCollision(player, 10.0F, 0.05F, PokemonEntity.class, null, class_3959.class_242.field_1348);
		if (target == null) {
			return false;
		}

		Pokemon pokemon = target.getPokemon();
		// Blocks every target except a shiny one while the shiny clause is on. A shiny target with
		// the clause on gives false, and every other combination gives true.
		return !pokemon.getShiny() || !shinyClause;
	}

	public static void reset() {
		drariroModeEnabled = false;
		releaseFainted = false;
		dropHeldItemsOnRelease = false;
		onePerBiome = false;
		oneCatchPerBiomeInstance = false;
		onePerBiomeInstance = false;
		noDuplicates = false;
		noHealing = false;
		// The shiny clause resets to true, matching its field initializer, unlike the other
		// toggles.
		shinyClause = true;
		catchCooldownSeconds = 0;
		canEditRules = false;
		cooldownEndTimeMs = 0;
	}
}
