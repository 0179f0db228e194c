package drariro.mode;

import net.minecraft.class_3222;

import drariro.mode.network.CooldownStatePacket;
import drariro.mode.network.OpenConfigScreenPacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobblemonDrariro {
    public static final String MOD_ID = "cobblemon_drariro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final int RULE_EDIT_PERMISSION_LEVEL = 2;

    // Set by the platform initializer so we can send packets without platform checks
    private static PacketSender packetSender;

    /**
     * Set the packet sender implementation for the current platform.
     */
    public static void setPacketSender(PacketSender sender) {
        packetSender = sender;
    }

    /**
     * Send a packet to tell a client to open the config editor GUI.
     * Routes through the platform-specific packet sender.
     */
    public static void sendOpenConfigToClient(class_3222 player, OpenConfigScreenPacket packet) {
        // Without a registered sender the packet is silently dropped, so calls made before the
        // platform initializer runs do nothing.
        if (packetSender != null) {
            packetSender.sendOpenConfig(player, packet);
        }
    }

    public static void sendCooldownStateToClient(class_3222 player, CooldownStatePacket packet) {
        if (packetSender != null) {
            packetSender.sendCooldownState(player, packet);
        }
    }

    public static boolean canEditRules(class_3222 player) {
        // Permission level 2 is the threshold checked for editing rules; raising the constant
        // locks out players at that level.
        return player.method_5687(RULE_EDIT_PERMISSION_LEVEL);
    }

    /**
     * Interface for platform-specific packet sending.
     */
    public interface PacketSender {
        void sendOpenConfig(class_3222 player, OpenConfigScreenPacket packet);
        void sendCooldownState(class_3222 player, CooldownStatePacket packet);
    }

    public static void init() {
        LOGGER.info("Cobblemon Drariro initializing...");
    }
}
