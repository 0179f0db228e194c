// Stand-in for Minecraft's Formatting (intermediary class_124), with the constants the mod uses.
package net.minecraft;

public enum class_124 {
    /** DARK_RED */ field_1079,
    /** RED */ field_1061,
    /** BOLD */ field_1067,
    /** YELLOW */ field_1054,
    /** GRAY */ field_1080,
    /** GREEN */ field_1060,
    /** GOLD */ field_1065,
    /** DARK_GRAY */ field_1063
}
