// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): server, permission level,
// chat lines received (kept and logged) and its network handler.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Messages are listed and logged, not sent as in the game; the permission level is fixed here, not
 * read from the server.
 */
public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** networkHandler */
    public final class_3244 field_13987;
    private final int permissionLevel;
    public final List<class_2561> chat = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel, class_243 pos) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name, world, pos);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
        this.field_13987 = new class_3244(this);
    }

    /** getServerWorld() */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** sendMessage(Text) */
    public void method_43496(class_2561 message) {
        chat.add(message);
        field_13995.log("[chat -> " + method_5477().getString() + "] " + message.getString());
    }

    /** hasPermissionLevel(level) */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
