// Stand-in for Minecraft's Screen (intermediary class_437): its children, focus and input as a
// parent element; Esc closes it; closing goes back to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4069 {
    private static final int KEY_ESCAPE = 256;
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();
    private class_364 focused;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** init(client, width, height): a screen opened again starts with no children. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** init() */
    protected void method_25426() {
    }

    /** render: the background, then every drawable child. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        for (class_339 drawable : List.copyOf(drawables)) {
            drawable.method_25394(graphics, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: the blurred world and the menu background, kept as one full-screen fill. */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** addSelectableChild */
    protected <T extends class_364 & class_6379> T method_25429(T child) {
        children.add(child);
        return child;
    }

    /** remove */
    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public class_364 method_25399() {
        return focused;
    }

    @Override
    public void method_25395(class_364 element) {
        class_4069.moveFocus(focused, element);
        focused = element;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc always closes here, unlike Minecraft, which first asks shouldCloseOnEsc() and also
        // moves focus on Tab and arrow keys.
        if (keyCode == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return class_4069.super.method_25404(keyCode, scanCode, modifiers);
    }
}
