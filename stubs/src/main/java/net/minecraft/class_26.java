// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): saved-data objects by
// name, loaded from and written back to a world storage (name -> compound).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2487> storage;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Map<String, class_2487> storage) {
        this.storage = storage;
    }

    /** getOrCreate(Type, name). */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645 type, String name) {
        return (T) loaded.computeIfAbsent(name, key -> {
            class_2487 stored = storage.get(key);
            return stored == null ? type.constructor().get() : type.deserializer().apply(stored.copy(), null);
        });
    }

    /** Writes every dirty state to the storage, as the game does on save. */
    public void save() {
        loaded.forEach((name, state) -> {
            if (state.isDirty()) {
                storage.put(name, state.method_75(new class_2487(), null).copy());
                state.setDirty(false);
            }
        });
    }
}
