// Stand-in for Minecraft's NbtList (intermediary class_2499): a list of NBT elements of one type.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte getType() {
        return 9;
    }

    /** The type of the elements, 0 while empty. */
    public byte getElementType() {
        return isEmpty() ? 0 : get(0).getType();
    }

    /**
     * Only this overload checks the type; Minecraft's add(index, element) checks too.
     */
    @Override
    public boolean add(class_2520 element) {
        if (!isEmpty() && element.getType() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.getType() + " to list of " + getElementType());
        }
        return super.add(element);
    }

    /** getCompound(index): an empty compound when the element is not one. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getString(index): "" when the element is not a string. */
    public String method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 string ? string.value() : "";
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        forEach(element -> copy.add(element.copy()));
        return copy;
    }
}
