// Stand-in for Minecraft's Entity (intermediary class_1297): identity, world, position, look
// direction and removal.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final UUID uuid;
    private final class_2561 name;
    private class_1937 world;
    private class_243 pos;
    private class_243 look = new class_243(0, 0, 1);
    private boolean removed;

    public class_1297(UUID uuid, String name, class_1937 world, class_243 pos) {
        this.uuid = uuid;
        this.name = class_2561.method_43470(name);
        this.world = world;
        this.pos = pos;
    }

    /** getBlockPos() */
    public class_2338 method_24515() {
        return class_2338.ofFloored(pos);
    }

    /** getWorld() */
    public class_1937 method_37908() {
        return world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    /** getPos() */
    public class_243 method_19538() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getLook() {
        return look;
    }

    /** Sets the look direction (normalised). */
    public void setLook(double x, double y, double z) {
        double length = Math.sqrt(x * x + y * y + z * z);
        this.look = new class_243(x / length, y / length, z / length);
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double x, double y, double z) {
        double dx = pos.field_1352 - x;
        double dy = pos.field_1351 - y;
        double dz = pos.field_1350 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getUuid() */
    public UUID method_5667() {
        return uuid;
    }

    /** getName() */
    public class_2561 method_5477() {
        return name;
    }

    /** getServer() */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.getServer() : null;
    }

    /** discard() */
    public void method_31472() {
        // Only flags and unlists the entity. Minecraft's discard also records the DISCARDED
        // removal reason, and isRemoved reads that reason.
        removed = true;
        if (world != null) {
            world.entities.remove(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
