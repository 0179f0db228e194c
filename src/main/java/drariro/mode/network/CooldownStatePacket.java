/*
 * Carries a snapshot of the server's cooldown-related rules plus one player's remaining catch
 * cooldown, encoded to a buffer by CODEC. Instances come from either create overload, which read
 * the rules and that player's entry from DrariroSavedData. The write and read methods must move
 * the four fields in the same order with matching encodings.
 */
package drariro.mode.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import drariro.mode.data.DrariroRules;
import drariro.mode.data.DrariroSavedData;
import drariro.mode.data.PlayerDrariroData;

import org.jetbrains.annotations.NotNull;

public record CooldownStatePacket(
        boolean drariroModeEnabled,
        boolean shinyClause,
        int catchCooldownSeconds,
        long remainingCooldownMs
) implements class_8710 {

    /**
     * Payload type keyed by the cobblemon_drariro:cooldown_state identifier and returned from
     * method_56479.
     */
    public static final class_8710.class_9154<CooldownStatePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_drariro", "cooldown_state"));

    public static final class_9139<class_2540, CooldownStatePacket> CODEC = class_9139.method_56437(
            CooldownStatePacket::write,
            CooldownStatePacket::read
    );

    /**
     * Looks up the saved data through the player's field_13995 and the per-player entry by
     * method_5667, then delegates to the two-argument overload.
     */
    public static CooldownStatePacket create(class_3222 player) {
        DrariroSavedData data = DrariroSavedData.get(player.field_13995);
        DrariroRules rules = data.getRules();
        PlayerDrariroData playerData = data.getPlayerData(player.method_5667());
        return create(playerData, rules);
    }

    /**
     * The mode flag and cooldown seconds passed to getRemainingCooldownMs are the same values
     * stored in the packet, so the remaining time agrees with the rules it ships with.
     */
    public static CooldownStatePacket create(PlayerDrariroData playerData, DrariroRules rules) {
        int catchCooldownSeconds = rules.getCatchCooldownSeconds();
        return new CooldownStatePacket(
                rules.isDrariroModeEnabled(),
                rules.isShinyClause(),
                catchCooldownSeconds,
                playerData.getRemainingCooldownMs(rules.isDrariroModeEnabled(), catchCooldownSeconds)
        );
    }

    public static void write(class_2540 buf, CooldownStatePacket packet) {
        buf.method_52964(packet.drariroModeEnabled);
        buf.method_52964(packet.shinyClause);
        buf.method_10804(packet.catchCooldownSeconds);
        buf.method_52974(packet.remainingCooldownMs);
    }

    public static CooldownStatePacket read(class_2540 buf) {
        return new CooldownStatePacket(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_10816(),
                buf.readLong()
        );
    }

    @NotNull
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
