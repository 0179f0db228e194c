// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a dropped stack in the world.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    public int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(UUID.randomUUID(), "Item", world, new class_243(x, y, z));
        this.stack = stack;
    }

    public class_1799 getStack() {
        return stack;
    }

    /** setToDefaultPickupDelay() */
    public void method_6988() {
        pickupDelay = 10;
    }
}
