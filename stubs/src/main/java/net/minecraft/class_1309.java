// Stand-in for Minecraft's LivingEntity (intermediary class_1309): what it holds in each hand.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    public class_1309(UUID uuid, String name, class_1937 world, class_243 pos) {
        super(uuid, name, world, pos);
    }

    /** getStackInHand(Hand) */
    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }
}
