// Stand-in for Minecraft's PlayerInventory (intermediary class_1661).
package net.minecraft;

public class class_1661 {
    public int dirtyMarks;

    /** markDirty() */
    public void method_5431() {
        dirtyMarks++;
    }
}
