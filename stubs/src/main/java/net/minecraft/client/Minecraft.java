// Stand-in for Minecraft's client under its Mojang name, as the NeoForge code names it. In the real
// toolchain it is the same class as class_310; here it is a subclass, and the host creates the
// client as one.
package net.minecraft.client;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_634;

public class Minecraft extends class_310 {
    public Minecraft(int scaledWidth, int scaledHeight) {
        super(scaledWidth, scaledHeight);
    }

    public static Minecraft getInstance() {
        return (Minecraft) method_1551();
    }

    public class_634 getConnection() {
        return method_1562();
    }

    public void setScreen(class_437 screen) {
        method_1507(screen);
    }
}
