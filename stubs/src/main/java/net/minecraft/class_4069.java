// Stand-in for Minecraft's ParentElement (intermediary class_4069): an element with children and a
// focused child. A click goes to the first child that takes it, which then gets the focus; keys,
// typed characters, drags and releases go to the focused child; scrolling to the child under the
// mouse.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    /** children() */
    List<? extends class_364> method_25396();

    /** getFocused() */
    class_364 method_25399();

    /** setFocused(Element) */
    void method_25395(class_364 focused);

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(method_25396())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                // No dragging state is set here, unlike Minecraft, where a left click taken by a
                // child also starts a drag.
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return method_25399() != null && method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return method_25399() != null && method_25399().method_25406(mouseX, mouseY, button);
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return method_25399() != null && method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        return method_25399() != null && method_25399().method_25400(chr, modifiers);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    /** The focus moves: the old child loses it, the new one gains it. */
    static void moveFocus(class_364 from, class_364 to) {
        if (from != null && from != to) {
            from.method_25365(false);
        }
        if (to != null) {
            to.method_25365(true);
        }
    }
}
