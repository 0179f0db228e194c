// Stand-in for Minecraft's NbtCompound (intermediary class_2487): typed keyed values. A missing key,
// or a key of another type, reads as false, 0, "", an empty array, compound or list.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    private record Value(byte type, Object value) implements class_2520 {
        @Override
        public byte getType() {
            return type;
        }

        @Override
        public class_2520 copy() {
            return value instanceof long[] array ? new Value(type, array.clone()) : this;
        }
    }

    @Override
    public byte getType() {
        return 10;
    }

    /**
     * Matches the exact stored type only. Minecraft's numeric getters also read other number types
     * and convert them, so a stored byte or long reads as 0 from getInt here.
     */
    private Object read(String key, int type) {
        return entries.get(key) instanceof Value value && value.type == type ? value.value : null;
    }

    /** putBoolean */
    public void method_10556(String key, boolean value) {
        entries.put(key, new Value((byte) 1, (byte) (value ? 1 : 0)));
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, new Value((byte) 3, value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        entries.put(key, new Value((byte) 4, value));
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    /** putLongArray */
    public void method_10564(String key, long[] value) {
        entries.put(key, new Value((byte) 12, value.clone()));
    }

    /** put(key, element) */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    /** getBoolean */
    public boolean method_10577(String key) {
        Object value = read(key, 1);
        return value != null && (byte) value != 0;
    }

    /** getInt */
    public int method_10550(String key) {
        Object value = read(key, 3);
        return value == null ? 0 : (int) value;
    }

    /** getLong */
    public long method_10537(String key) {
        Object value = read(key, 4);
        return value == null ? 0L : (long) value;
    }

    /** getString */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.value() : "";
    }

    /** getLongArray */
    public long[] method_10565(String key) {
        Object value = read(key, 12);
        return value == null ? new long[0] : (long[]) value;
    }

    /** getCompound */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getList(key, elementType): empty when the list holds another element type. */
    public class_2499 method_10554(String key, int elementType) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    /** contains(key) */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains(key, type) */
    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        return element != null && element.getType() == type;
    }

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.copy()));
        return copy;
    }

    @Override
    public String toString() {
        // Prints Java map syntax, not the SNBT text Minecraft's compound prints.
        return entries.toString();
    }
}
