/*
 * Encodes and decodes a rule set together with a permission flag under the
 * cobblemon_drariro:open_config identifier. Only serialization is implemented here; handle always
 * throws UnsupportedOperationException, so acting on a received instance cannot go through that
 * method.
 */
package drariro.mode.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * The first ten components match DrariroConfigPacket in order, and canEdit comes last both in the
 * record and on the wire, after the cooldown int.
 */
public record OpenConfigScreenPacket(
        boolean drariroModeEnabled,
        boolean releaseFainted,
        boolean dropHeldItemsOnRelease,
        boolean onePerBiome,
        boolean oneCatchPerBiomeInstance,
        boolean onePerBiomeInstance,
        boolean noDuplicates,
        boolean noHealing,
        boolean shinyClause,
        int catchCooldownSeconds,
        boolean canEdit
) implements class_8710 {
    public static final class_8710.class_9154<OpenConfigScreenPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_drariro", "open_config"));

    public static final class_9139<class_2540, OpenConfigScreenPacket> CODEC = class_9139.method_56437(
            OpenConfigScreenPacket::write, OpenConfigScreenPacket::read
    );

    /**
     * Writes nine booleans, then the cooldown via method_10804, then canEdit; a new field must be
     * inserted at the matching position in read as well.
     */
    public static void write(class_2540 buf, OpenConfigScreenPacket packet) {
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
        buf.method_52964(packet.canEdit);
    }

    /**
     * The argument order in this constructor call is the read order, so the tenth value is the
     * method_10816 int and the eleventh is canEdit.
     */
    public static OpenConfigScreenPacket read(class_2540 buf) {
        return new OpenConfigScreenPacket(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_10816(),
                buf.readBoolean()
        );
    }

    @NotNull
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle() {
        throw new UnsupportedOperationException("Use platform-specific implementation");
    }
}
