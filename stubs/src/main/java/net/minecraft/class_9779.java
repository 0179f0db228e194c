// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779).
package net.minecraft;

public record class_9779(float tickDelta) {
    /** getTickDelta(ignoreFreeze) */
    public float method_60637(boolean ignoreFreeze) {
        // ignoreFreeze is ignored here, unlike the game while ticking is frozen.
        return tickDelta;
    }
}
