// Stand-in for Minecraft's Text (intermediary class_2561): a chat component with its plain string.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** Text.literal(String). */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
