// Stand-in for Minecraft's Registry (intermediary class_2378): values by key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_5321<T>, T> values = new LinkedHashMap<>();

    public T register(class_5321<T> key, T value) {
        // A repeated key overwrites here; Minecraft's registries reject duplicate keys.
        values.put(key, value);
        return value;
    }

    public T get(class_5321<T> key) {
        return values.get(key);
    }

    /** getKey(value). */
    public Optional<class_5321<T>> method_29113(T value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst();
    }
}
