// Stand-in for Minecraft's DrawContext (intermediary class_332): keeps what a frame draws (texts
// with position and colour, and fills) instead of rendering pixels.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Text(String text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    private final int width;
    private final int height;
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** fill(x1, y1, x2, y2, argb) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** drawCenteredTextWithShadow(font, String, centerX, y, color) */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        texts.add(new Text(text, centerX, y, color));
    }

    /** drawCenteredTextWithShadow(font, Text, centerX, y, color) */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** drawText(font, String, x, y, color, shadow) */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        // Each character is counted as 6 pixels, not by the font's glyph widths as in Minecraft;
        // "ab" at x 10 gives 22.
        return x + text.length() * 6;
    }

    /** drawTooltip(font, Text, x, y) */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        texts.add(new Text(text.getString(), x, y, 0xFFFFFFFF));
    }

    /** getScaledWindowWidth() */
    public int method_51421() {
        return width;
    }

    /** getScaledWindowHeight() */
    public int method_51443() {
        return height;
    }
}
