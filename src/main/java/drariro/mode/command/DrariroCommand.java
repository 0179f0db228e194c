/*
 * Builds the /drariro command tree and its two handlers. Each handler first checks that the
 * command source is a player, then reads the DrariroSavedData tied to that player's server.
 * showStatus prints a framed summary of the shared rules, plus the player's own cooldown and
 * fallen count. openConfig sends that player a config packet built from the same saved data. Both
 * return 1 on success and 0 for a source that is not a player.
 */
package drariro.mode.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import drariro.mode.CobblemonDrariro;
import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.data.PlayerDrariroData;
import drariro.mode.util.CooldownDuration;

/**
 * Registers /drariro with "status" and "config" subcommands; neither has a permission check, so
 * any player can run both.
 */
public class DrariroCommand {

    /**
     * Only the two leaf literals get executes, so a bare /drariro with no subcommand has no
     * executor and Brigadier rejects it as incomplete.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("drariro")
            .then(class_2170.method_9247("status")
                .executes(DrariroCommand::showStatus))
            .then(class_2170.method_9247("config")
                .executes(DrariroCommand::openConfig)));
    }

    private static int showStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The pattern match tests the source entity and binds player in one step. A null or
        // non-player entity fails the match, gets the error message and a result of 0.
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("This command can only be used by players."));
            return 0;
        }

        // Rules come from server-wide saved data, so every player sees the same rule set. Only
        // playerData is the caller's own entry.
        DrariroSavedData data = DrariroSavedData.get(player.method_5682());
        PlayerDrariroData playerData = data.getPlayerData(player.method_5667());
        DrariroRules rules = data.getRules();

        // Header
        source.method_9226(() -> class_2561.method_43470("═══════ ")
            .method_27692(class_124.field_1079)
            .method_10852(class_2561.method_43470("Drariro Status").method_27695(class_124.field_1061, class_124.field_1067))
            .method_10852(class_2561.method_43470(" ═══════").method_27692(class_124.field_1079)), false);

        // Unconfigured rules end the output after the header without the closing line. This still
        // returns 1, so it counts as success.
        if (!rules.isConfigured()) {
            source.method_9226(() -> class_2561.method_43470("Server Drariro rules have not been configured yet!")
                .method_27692(class_124.field_1054), false);
            return 1;
        }

        // Mode status
        boolean modeEnabled = rules.isDrariroModeEnabled();
        source.method_9226(() -> class_2561.method_43470("Drariro Mode: ").method_27692(class_124.field_1080)
            .method_10852(modeEnabled 
                ? class_2561.method_43470("ENABLED").method_27695(class_124.field_1060, class_124.field_1067)
                : class_2561.method_43470("DISABLED").method_27692(class_124.field_1061)), false);

        // Rule lines are listed only while the mode is on. A disabled mode prints just the status
        // line and the closing line.
        if (modeEnabled) {
            source.method_9226(() -> class_2561.method_43470(""), false);
            source.method_9226(() -> class_2561.method_43470("Active Rules:").method_27692(class_124.field_1065), false);

            source.method_9226(() -> formatRule("Release Fainted Pokémon", rules.isReleaseFaintedPokemon()), false);
            source.method_9226(() -> formatRule("Drop Held Items On Release", rules.isDropHeldItemsOnRelease()), false);
            // Labels do not mirror the getter names. isOneEncounterPerBiome is shown as One Catch
            // Per Biome, and the two instance flags are shown as per-512x512-region catch and
            // spawn limits.
            source.method_9226(() -> formatRule("One Catch Per Biome", rules.isOneEncounterPerBiome()), false);
            source.method_9226(() -> formatRule("One Catch Per 512x512 Region", rules.isOneCatchPerBiomeInstance()), false);
            source.method_9226(() -> formatRule("One Spawn Per 512x512 Region", rules.isOneEncounterPerBiomeInstance()), false);
            source.method_9226(() -> formatRule("No Duplicate Species", rules.isNoDuplicates()), false);
            source.method_9226(() -> formatRule("No Healing (Permadeath)", rules.isNoHealing()), false);
            source.method_9226(() -> formatRule("Shiny Clause", rules.isShinyClause()), false);

            // Cooldown info
            int cooldownSeconds = rules.getCatchCooldownSeconds();
            // Any cooldown of 0 or less shows OFF. A positive value is rendered by formatCompact.
            source.method_9226(() -> class_2561.method_43470(" • Catch Cooldown: ").method_27692(class_124.field_1080)
                .method_10852(cooldownSeconds > 0 
                    ? class_2561.method_43470(CooldownDuration.formatCompact(cooldownSeconds)).method_27692(class_124.field_1054)
                    : class_2561.method_43470("OFF").method_27692(class_124.field_1063)), false);

            // The remaining-time line needs both a positive cooldown and an active player
            // cooldown. modeEnabled is always true inside this branch.
            if (cooldownSeconds > 0 && playerData.isOnCooldown(modeEnabled, cooldownSeconds)) {
                long remaining = playerData.getRemainingCooldownMs(modeEnabled, cooldownSeconds);
                // This line takes its style from a legacy formatting code inside the text, not
                // from a style call like the lines around it.
                source.method_9226(() -> class_2561.method_43470("   §7(Cooldown: " + CooldownDuration.formatRemaining(remaining) + " remaining)"), false);
            }

            // Fallen Pokémon count
            if (rules.isNoHealing() && !playerData.getDeadPokemon().isEmpty()) {
                // The fallen count appears only when No Healing is on and the list has at least
                // one entry, so an empty list prints nothing rather than 0.
                source.method_9226(() -> class_2561.method_43470(" • Fallen Pokémon: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(String.valueOf(playerData.getDeadPokemon().size())).method_27692(class_124.field_1061)), false);
            }
        }

        // The closing line of the frame is printed on both the enabled and disabled paths, but not
        // on the unconfigured early return.
        source.method_9226(() -> class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            .method_27692(class_124.field_1079), false);

        return 1;
    }

    /**
     * Builds one bulleted rule line: the styled label, then a check-marked ON or a crossed OFF.
     * For example, formatRule("Shiny Clause", true) gives " • Shiny Clause: ✓ ON".
     */
    private static class_5250 formatRule(String name, boolean enabled) {
        return class_2561.method_43470(" • " + name + ": ").method_27692(class_124.field_1080)
            .method_10852(enabled 
                ? class_2561.method_43470("✓ ON").method_27692(class_124.field_1060)
                : class_2561.method_43470("✗ OFF").method_27692(class_124.field_1063));
    }

    private static int openConfig(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("This command can only be used by players."));
            return 0;
        }

        DrariroSavedData data = DrariroSavedData.get(player.method_5682());
        // The per-player packet from createOpenConfigPacket is sent whether or not the player may
        // edit. canEditRules only picks which chat wording follows.
        CobblemonDrariro.sendOpenConfigToClient(player, data.createOpenConfigPacket(player));
        source.method_9226(() -> class_2561.method_43470(
            CobblemonDrariro.canEditRules(player) ? "Opening server Drariro configuration..." : "Opening server Drariro rules..."
        ).method_27692(class_124.field_1060), false);
        return 1;
    }
}
