// Stand-in for Minecraft's MutableText (intermediary class_5250): a literal with appended siblings
// and a style. Legacy section-sign codes stay in the string, as in the game's plain text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = new class_2583(null, List.of());

    class_5250(String literal) {
        this.literal = literal;
    }

    /** formatted(Formatting). */
    public class_5250 method_27692(class_124 formatting) {
        return method_27695(formatting);
    }

    /** formatted(Formatting...). */
    public class_5250 method_27695(class_124... formattings) {
        List<class_124> all = new ArrayList<>(style.formattings());
        all.addAll(List.of(formattings));
        style = new class_2583(style.color(), all);
        return this;
    }

    /** append(Text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** styled(UnaryOperator&lt;Style&gt;). */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_2583 getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(literal);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    /**
     * Unlike the game, whose toString gives a debug form with siblings and style, this gives the
     * plain string.
     */
    @Override
    public String toString() {
        return getString();
    }
}
