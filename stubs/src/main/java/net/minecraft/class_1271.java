// Stand-in for Minecraft's TypedActionResult (intermediary class_1271): a result and a value.
package net.minecraft;

/**
 * Pass or fail only.
 */
public record class_1271<T>(boolean failed, T value) {
    /** pass(value) */
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(false, value);
    }

    /** fail(value) */
    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(true, value);
    }
}
