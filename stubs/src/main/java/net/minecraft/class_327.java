// Stand-in for Minecraft's TextRenderer (intermediary class_327): passed to draw calls only.
package net.minecraft;

public class class_327 {
}
