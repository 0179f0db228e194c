// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): text with a maximum length
// and a change listener. While focused and editable, a typed character is appended and Backspace
// deletes the last one.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> changedListener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setText: cut to the maximum length; the listener hears the change. */
    public void method_1852(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    /** setEditable */
    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    private boolean acceptsInput() {
        return isFocused() && editable;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!acceptsInput()) {
            return false;
        }
        // The game moves a cursor and handles selection and more keys; here Backspace only cuts
        // the last character.
        if (keyCode == KEY_BACKSPACE && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!acceptsInput()) {
            return false;
        }
        // Any character is appended, without the game's check for valid chat characters.
        if (text.length() < maxLength) {
            method_1852(text + chr);
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000);
        graphics.method_51433(class_310.method_1551().field_1772, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFE0E0E0, true);
    }
}
