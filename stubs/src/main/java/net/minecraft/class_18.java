// Stand-in for Minecraft's PersistentState (intermediary class_18): saved data written when dirty.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    /** writeNbt(NbtCompound, WrapperLookup). */
    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 registries);

    /** markDirty(). */
    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** PersistentState.Type: how to create a fresh state and how to load a stored one. */
    public record class_8645(
            Supplier<? extends class_18> constructor,
            BiFunction<class_2487, class_7225.class_7874, ? extends class_18> deserializer,
            Object dataFixType) {
    }
}
