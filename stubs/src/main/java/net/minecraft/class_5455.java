// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): registries by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Keeps registries in a plain map and adds a mutator, add, which Minecraft's manager does not
 * have.
 */
public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public <T> class_2378<T> add(class_5321<? extends class_2378<T>> key, class_2378<T> registry) {
        registries.put(key, registry);
        return registry;
    }

    /** getOptional(registry key). */
    @SuppressWarnings("unchecked")
    public <T> Optional<class_2378<T>> method_33310(class_5321<? extends class_2378<? extends T>> key) {
        return Optional.ofNullable((class_2378<T>) registries.get(key));
    }
}
