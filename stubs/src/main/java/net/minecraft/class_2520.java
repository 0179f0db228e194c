// Stand-in for Minecraft's NbtElement (intermediary class_2520): a typed NBT value.
package net.minecraft;

public interface class_2520 {
    /** The NBT type id: 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 12 long array. */
    byte getType();

    class_2520 copy();
}
