package drariro.mode.data;

import java.util.Objects;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_5321;

/**
 * One biome inside one 512x512-block region: the key of the per-region catch and spawn ledgers.
 */
public class BiomeInstanceKey {
    /**
     * Width and depth of a region in blocks. Regions start at multiples of this size, so block -1
     * lies in region -1 and block 512 in region 1.
     */
    private static final int REGION_SIZE = 512;

    private final String biomeId;
    private final int regionX;
    private final int regionZ;

    public BiomeInstanceKey(String biomeId, int regionX, int regionZ) {
        this.biomeId = biomeId;
        this.regionX = regionX;
        this.regionZ = regionZ;
    }

    /**
     * floorDiv rounds toward negative infinity, so x 511 gives region 0 and x -1 gives region -1;
     * plain division would put both in region 0.
     */
    public static BiomeInstanceKey fromPosition(class_5321<class_1959> biome, class_2338 pos) {
        return new BiomeInstanceKey(
                biome.method_29177().toString(),
                Math.floorDiv(pos.method_10263(), REGION_SIZE),
                Math.floorDiv(pos.method_10260(), REGION_SIZE)
        );
    }

    public String getBiomeId() {
        return biomeId;
    }

    public int getRegionX() {
        return regionX;
    }

    public int getRegionZ() {
        return regionZ;
    }

    /**
     * The tag keys "Biome", "RegionX" and "RegionZ" must match load, and renaming them strands
     * ledgers already saved under the old keys.
     */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("Biome", this.biomeId);
        tag.method_10569("RegionX", this.regionX);
        tag.method_10569("RegionZ", this.regionZ);
        return tag;
    }

    public static BiomeInstanceKey load(class_2487 tag) {
        return new BiomeInstanceKey(tag.method_10558("Biome"), tag.method_10550("RegionX"), tag.method_10550("RegionZ"));
    }

    @Override
    public boolean equals(Object other) {
        // equals and hashCode must cover the same three fields, or equal keys could land in
        // different hash buckets.
        return other instanceof BiomeInstanceKey key
                && this.regionX == key.regionX
                && this.regionZ == key.regionZ
                && this.biomeId.equals(key.biomeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(biomeId, regionX, regionZ);
    }
}
