/*
 * Carries a full Drariro rule set from a player and, in handle, applies it to the server's saved
 * rules after a permission check. The handle method normalizes the biome flags and the cooldown,
 * calls every setter and persists through saveRules. It then rebuilds a CooldownStatePacket for
 * each online player from the same rules object, so clients see the change at once. The field
 * order in write and read defines the wire layout, and the two must match exactly.
 */
package drariro.mode.network;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import drariro.mode.CobblemonDrariro;
import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.util.CooldownDuration;

import org.jetbrains.annotations.NotNull;

public record DrariroConfigPacket(
        boolean drariroModeEnabled,
        boolean releaseFainted,
        boolean dropHeldItemsOnRelease,
        boolean onePerBiome,
        boolean oneCatchPerBiomeInstance,
        boolean onePerBiomeInstance,
        boolean noDuplicates,
        boolean noHealing,
        boolean shinyClause,
        int catchCooldownSeconds
) implements class_8710 {
    public static final class_8710.class_9154<DrariroConfigPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_drariro", "config"));

    public static final class_9139<class_2540, DrariroConfigPacket> CODEC = class_9139.method_56437(
            DrariroConfigPacket::write, DrariroConfigPacket::read
    );

    /**
     * Writes nine booleans in record order, then the cooldown through method_10804; read must
     * consume them in this order, using method_10816 for the last value.
     */
    public static void write(class_2540 buf, DrariroConfigPacket packet) {
        buf.method_52964(packet.drariroModeEnabled);
        buf.method_52964(packet.releaseFainted);
        buf.method_52964(packet.dropHeldItemsOnRelease);
        buf.method_52964(packet.onePerBiome);
        buf.method_52964(packet.oneCatchPerBiomeInstance);
        buf.method_52964(packet.onePerBiomeInstance);
        buf.method_52964(packet.noDuplicates);
        buf.method_52964(packet.noHealing);
        buf.method_52964(packet.shinyClause);
        buf.method_10804(packet.catchCooldownSeconds);
    }

    public static DrariroConfigPacket read(class_2540 buf) {
        return new DrariroConfigPacket(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_10816()
        );
    }

    @NotNull
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle(class_3222 player) {
        // Players failing canEditRules get a chat message and a warning log, and nothing in the
        // saved rules changes.
        if (!CobblemonDrariro.canEditRules(player)) {
            player.method_43496(class_2561.method_43470("§cDrariro rules are server-authoritative. Ask a server operator to change them."));
            CobblemonDrariro.LOGGER.warn("Rejected Drariro config packet from {} without permission", player.method_5477().getString());
            return;
        }

        DrariroSavedData data = DrariroSavedData.get(player.field_13995);
        DrariroRules rules = data.getRules();
        // onePerBiome overrides both per-instance flags: a packet with onePerBiome=true and
        // oneCatchPerBiomeInstance=true stores the latter as false, so the per-instance rules can
        // only be on while onePerBiome is off.
        boolean sanitizedOnePerBiome = this.onePerBiome;
        boolean sanitizedOneCatchPerBiomeInstance = this.oneCatchPerBiomeInstance && !this.onePerBiome;
        boolean sanitizedOnePerBiomeInstance = this.onePerBiomeInstance && !this.onePerBiome;
        // Clamps to 0..MAX_TOTAL_SECONDS (359999), so a sent value of 400000 is stored as 359999
        // and a negative one as 0.
        int sanitizedCooldown = class_3532.method_15340(this.catchCooldownSeconds, 0, CooldownDuration.MAX_TOTAL_SECONDS);

        // Marks the rules as explicitly configured before the individual values are set.
        rules.setConfigured(true);
        rules.setDrariroModeEnabled(this.drariroModeEnabled);
        rules.setReleaseFaintedPokemon(this.releaseFainted);
        rules.setDropHeldItemsOnRelease(this.dropHeldItemsOnRelease);
        rules.setOneEncounterPerBiome(sanitizedOnePerBiome);
        rules.setOneCatchPerBiomeInstance(sanitizedOneCatchPerBiomeInstance);
        rules.setOneEncounterPerBiomeInstance(sanitizedOnePerBiomeInstance);
        rules.setNoDuplicates(this.noDuplicates);
        rules.setNoHealing(this.noHealing);
        rules.setShinyClause(this.shinyClause);
        rules.setCatchCooldownSeconds(sanitizedCooldown);
        data.saveRules(rules);

        // The loop passes this same rules object, so each player's packet reflects the new values
        // without reading them back from storage.
        for (class_3222 onlinePlayer : player.field_13995.method_3760().method_14571()) {
            CobblemonDrariro.sendCooldownStateToClient(
                    onlinePlayer,
                    CooldownStatePacket.create(data.getPlayerData(onlinePlayer.method_5667()), rules)
            );
        }

        // Logs the sanitized biome flags and a formatCompact cooldown, so the entry shows what was
        // stored rather than what was sent.
        CobblemonDrariro.LOGGER.info("Player {} configured Drariro: mode={}, release={}, dropHeldItemsOnRelease={}, onePerBiome={}, oneCatchPerInstance={}, oneSpawnPerInstance={}, noDupes={}, noHealing={}, shinyClause={}, cooldown={}",
                player.method_5477().getString(),
                this.drariroModeEnabled,
                this.releaseFainted,
                this.dropHeldItemsOnRelease,
                sanitizedOnePerBiome,
                sanitizedOneCatchPerBiomeInstance,
                sanitizedOnePerBiomeInstance,
                this.noDuplicates,
                this.noHealing,
                this.shinyClause,
                CooldownDuration.formatCompact(sanitizedCooldown));
    }

    /**
     * Always throws UnsupportedOperationException, so calling it from shared code fails at
     * runtime.
     */
    public void sendToServer() {
        throw new UnsupportedOperationException("Use platform-specific implementation");
    }
}
