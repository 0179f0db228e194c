// Stand-in for Minecraft's ServerPlayer under its Mojang name, as the NeoForge code names it. In
// the real toolchain it is the same class as class_3222; here it is a subclass, and the host
// creates every player as one.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends class_3222 {
    public final class_3244 connection = field_13987;
    public final MinecraftServer server = field_13995;

    public ServerPlayer(MinecraftServer server, class_3218 world, String name, int permissionLevel, class_243 pos) {
        super(server, world, name, permissionLevel, pos);
    }

    public UUID getUUID() {
        return method_5667();
    }
}
