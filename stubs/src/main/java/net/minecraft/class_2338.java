// Stand-in for Minecraft's BlockPos (intermediary class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public static class_2338 ofFloored(class_243 pos) {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    /** getX() */
    public int method_10263() {
        return x;
    }

    /** getY() */
    public int method_10264() {
        return y;
    }

    /** getZ() */
    public int method_10260() {
        return z;
    }
}
