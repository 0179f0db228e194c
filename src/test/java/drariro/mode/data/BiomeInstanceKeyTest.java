/*
 * Checks how BiomeInstanceKey sorts block positions into 512-block regions for each biome, and
 * that a key saved and loaded back matches one built fresh in the same region.
 */
package drariro.mode.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

class BiomeInstanceKeyTest {
    private static final class_5321<class_1959> PLAINS = class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", "plains"));
    private static final class_5321<class_1959> FOREST = class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", "forest"));

    private static BiomeInstanceKey at(class_5321<class_1959> biome, int x, int z) {
        return BiomeInstanceKey.fromPosition(biome, new class_2338(x, 64, z));
    }

    @Test
    void regionsAre512BlocksOnBothSidesOfZero() {
        // Region numbers round toward negative infinity, so x = -1 gives region -1 rather than 0,
        // and z = -513 gives region -2.
        assertEquals(-1, at(PLAINS, -1, 0).getRegionX());
        assertEquals(0, at(PLAINS, 0, 511).getRegionZ());
        assertEquals(1, at(PLAINS, 512, 0).getRegionX());
        assertEquals(-2, at(PLAINS, 0, -513).getRegionZ());
        // The position inside a region doesn't matter: (3, 500) and (511, 0) both fall in region
        // (0, 0) of the same biome.
        assertEquals(at(PLAINS, 3, 500), at(PLAINS, 511, 0));
        assertNotEquals(at(PLAINS, 3, 500), at(FOREST, 3, 500));
        assertNotEquals(at(PLAINS, 511, 0), at(PLAINS, 512, 0));
    }

    @Test
    void savedKeyIsFoundAgainAfterLoading() {
        Set<BiomeInstanceKey> ledger = new HashSet<>();
        // (-600, 1100) falls in region (-2, 2), and so does (-513, 1024), so contains passes only
        // if equals and hashCode give the same result after save and load.
        ledger.add(BiomeInstanceKey.load(at(FOREST, -600, 1100).save()));
        assertTrue(ledger.contains(at(FOREST, -513, 1024)));
        assertEquals(1, ledger.size());
    }
}
