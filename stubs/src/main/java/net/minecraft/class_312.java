// Stand-in for Minecraft's Mouse (intermediary class_312): window-pixel position, left button and
// cursor lock.
package net.minecraft;

public class class_312 {
    public double x;
    public double y;
    public boolean leftDown;
    public boolean cursorLocked;

    /** getX() */
    public double method_1603() {
        return x;
    }

    /** getY() */
    public double method_1604() {
        return y;
    }

    /** wasLeftButtonClicked() */
    public boolean method_1608() {
        return leftDown;
    }

    /** unlockCursor() */
    public void method_1610() {
        cursorLocked = false;
    }

    /** lockCursor() */
    public void method_1612() {
        // Only the flag changes, unlike Minecraft, which also grabs or releases the window cursor.
        cursorLocked = true;
    }

    /** onResolutionChanged() */
    public void method_1599() {
    }
}
