// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory and screen handlers,
// which count the syncs asked of them.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    /** currentScreenHandler */
    public class_1703 field_7512 = new class_1703();
    /** playerScreenHandler */
    public final class_1703 field_7498 = field_7512;

    public class_1657(UUID uuid, String name, class_1937 world, class_243 pos) {
        super(uuid, name, world, pos);
    }

    /** getInventory() */
    public class_1661 method_31548() {
        return inventory;
    }
}
