// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225); only its WrapperLookup type.
package net.minecraft;

public interface class_7225 {
    /** WrapperLookup. */
    interface class_7874 {
    }
}
