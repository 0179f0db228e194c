// Stand-in for Minecraft's Style (intermediary class_2583): an optional RGB colour and formattings.
package net.minecraft;

import java.util.List;

public record class_2583(Integer color, List<class_124> formattings) {
    /** withColor(int rgb). */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, formattings);
    }
}
