// Stand-in for Minecraft's ElementListWidget (intermediary class_4265): entries laid out in rows of
// itemHeight from the list's top, less the scroll amount; each row is drawn and clicked there.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_339 implements class_4069 {
    private final List<E> entries = new ArrayList<>();
    private final int itemHeight;
    private double scrollAmount;
    private E focused;

    protected class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.itemHeight = itemHeight;
    }

    /** addEntry */
    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    @Override
    public List<E> method_25396() {
        return entries;
    }

    /** getScrollAmount */
    public double method_25341() {
        return scrollAmount;
    }

    /** setScrollAmount, kept within 0..the largest scroll */
    public void method_25307(double amount) {
        int maxScroll = Math.max(0, entries.size() * itemHeight + 4 - field_22759);
        scrollAmount = Math.max(0, Math.min(amount, maxScroll));
    }

    /** getRowWidth */
    public int method_25322() {
        return 220;
    }

    /** getRowLeft */
    public int method_25342() {
        return method_46426() + field_22758 / 2 - method_25322() / 2 + 2;
    }

    /** getScrollbarX */
    protected int method_25329() {
        return method_46426() + field_22758 - 6;
    }

    /** drawHeaderAndFooterSeparators */
    protected void method_57715(class_332 graphics) {
        graphics.method_25294(method_46426(), method_46427() - 1, method_46426() + field_22758, method_46427(), 0x33FFFFFF);
    }

    /** drawMenuListBackground */
    protected void method_57713(class_332 graphics) {
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x40000000);
    }

    /** getRowTop */
    protected int method_25337(int index) {
        return method_46427() + 4 - (int) scrollAmount + index * itemHeight;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_57713(graphics);
        for (int i = 0; i < entries.size(); i++) {
            int top = method_25337(i);
            // The game clips rows to the list with a scissor; here a row partly inside the list is
            // kept whole.
            if (top + itemHeight >= method_46427() && top <= method_46427() + field_22759) {
                boolean hovered = method_25405(mouseX, mouseY) && mouseY >= top && mouseY < top + itemHeight;
                entries.get(i).method_25343(graphics, i, top, method_25342(), method_25322(), itemHeight - 4, mouseX, mouseY, hovered, delta);
            }
        }
        method_57715(graphics);
        if (entries.size() * itemHeight + 4 > field_22759) {
            // The scrollbar is one flat grey fill, not the game's sprite with a handle sized to
            // the visible share.
            graphics.method_25294(method_25329(), method_46427(), method_25329() + 6, method_46427() + field_22759, 0xFF808080);
        }
    }

    /** The entry in the row under the mouse is clicked, and focused when it takes the click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game's list, a press on the scrollbar starts no scroll drag; only a press on
        // a row counts, and drags go to the focused entry.
        if (!method_25405(mouseX, mouseY) || mouseX < method_25342() || mouseX >= method_25342() + method_25322()) {
            return false;
        }
        int index = (int) Math.floor((mouseY - method_25337(0)) / itemHeight);
        if (index < 0 || index >= entries.size()) {
            return false;
        }
        E entry = entries.get(index);
        if (entry.method_25402(mouseX, mouseY, button)) {
            method_25395(entry);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        method_25307(scrollAmount - verticalAmount * itemHeight / 2.0);
        return true;
    }

    /** The focused entry. */
    public E method_25336() {
        return focused;
    }

    @Override
    public class_364 method_25399() {
        return method_25336();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void method_25395(class_364 element) {
        class_4069.moveFocus(focused, element);
        focused = (E) element;
    }

    /** ElementListWidget.Entry: a row that is a parent of its widgets. */
    public abstract static class class_4266<E extends class_4266<E>> implements class_4069 {
        private class_364 focused;

        /** render(graphics, index, top, left, width, height, mouseX, mouseY, hovered, delta) */
        public abstract void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                          int mouseX, int mouseY, boolean hovered, float delta);

        /** selectableChildren */
        public abstract List<? extends class_6379> method_37025();

        @Override
        public class_364 method_25399() {
            return focused;
        }

        @Override
        public void method_25395(class_364 element) {
            class_4069.moveFocus(focused, element);
            focused = element;
        }
    }
}
