// Stand-in for Cobblemon's player extensions: traceFirstEntityCollision walks from the entity's eyes along
// its look direction in steps and returns the first entity of the class whose box (1 wide, 2 high)
// holds the point, within the distance.
package com.cobblemon.mod.common.util;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class PlayerExtensionsKt {
    private static final double EYE_HEIGHT = 1.62;

    private PlayerExtensionsKt() {
    }

    public static <T extends class_1297> T traceFirstEntityCollision(class_1309 entity, float maxDistance, float stepDistance,
                                                                     Class<T> entityClass, T ignoreEntity,
                                                                     class_3959.class_242 fluidHandling) {
        class_243 pos = entity.method_19538();
        // Every entity looks from 1.62 above its feet, a standing player's eye height, whatever
        // its own eye height is in Minecraft.
        class_243 eyes = new class_243(pos.field_1352, pos.field_1351 + EYE_HEIGHT, pos.field_1350);
        for (double travelled = 0; travelled <= maxDistance; travelled += stepDistance) {
            class_243 point = eyes.add(entity.getLook(), travelled);
            for (class_1297 candidate : entity.method_37908().entities) {
                if (candidate != entity && candidate != ignoreEntity && entityClass.isInstance(candidate) && contains(candidate, point)) {
                    return entityClass.cast(candidate);
                }
            }
        }
        return null;
    }

    private static boolean contains(class_1297 candidate, class_243 point) {
        class_243 feet = candidate.method_19538();
        return Math.abs(point.field_1352 - feet.field_1352) <= 0.5 && Math.abs(point.field_1350 - feet.field_1350) <= 0.5
                && point.field_1351 >= feet.field_1351 && point.field_1351 <= feet.field_1351 + 2;
    }
}
