// Stand-in for Minecraft's Window (intermediary class_1041): scaled and framebuffer sizes (GUI
// scale 2) and a GLFW handle for a window that GLFW never opened.
package net.minecraft;

public class class_1041 {
    private static final int SCALE = 2;
    private final int scaledWidth;
    private final int scaledHeight;

    public class_1041(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** getScaledWidth() */
    public int method_4486() {
        return scaledWidth;
    }

    /** getScaledHeight() */
    public int method_4502() {
        return scaledHeight;
    }

    /** getFramebufferWidth() */
    public int method_4480() {
        return scaledWidth * SCALE;
    }

    /** getFramebufferHeight() */
    public int method_4507() {
        return scaledHeight * SCALE;
    }

    /** getHandle() */
    public long method_4490() {
        // Always 1, unlike Window's real GLFW pointer.
        return 1L;
    }
}
