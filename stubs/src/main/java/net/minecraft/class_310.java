// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client instance, its
// screen, window, mouse, options, sounds, connection, local player and task queue (class_1255).
// Nothing is rendered: screens draw into a class_332 that keeps what was drawn.
package net.minecraft;


public class class_310 extends class_1255 {
    private static class_310 instance;

    /** currentScreen */
    public class_437 field_1755;
    /** player */
    public class_1657 field_1724;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** options */
    public final class_315 field_1690 = new class_315();
    /** mouse */
    public final class_312 field_1729 = new class_312();
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private class_634 networkHandler;

    protected class_310(int scaledWidth, int scaledHeight) {
        this.window = new class_1041(scaledWidth, scaledHeight);
        instance = this;
    }

    /** getInstance() */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen(screen): the screen is given the client and the scaled size, then initialised. */
    public void method_1507(class_437 screen) {
        // Unlike Minecraft, the old screen gets no removed() call and the cursor is neither
        // unlocked nor locked here.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** getNetworkHandler(): null when not connected. */
    public class_634 method_1562() {
        return networkHandler;
    }

    public void setNetworkHandler(class_634 networkHandler) {
        this.networkHandler = networkHandler;
    }

    /** getWindow() */
    public class_1041 method_22683() {
        return window;
    }

    /** getSoundManager() */
    public class_1144 method_1483() {
        return soundManager;
    }
}
