// Stand-in for Minecraft's RaycastContext (intermediary class_3959); only its fluid handling.
package net.minecraft;

public class class_3959 {
    /** FluidHandling. */
    public enum class_242 {
        /** NONE */ field_1348
    }
}
