// Stand-in for Minecraft's World (intermediary class_1937): its side, registries and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    /** isClient */
    public final boolean field_9236;
    private final class_5455 registries;
    public final List<class_1297> entities;

    public class_1937(boolean isClient, class_5455 registries) {
        this(isClient, registries, new ArrayList<>());
    }

    /** A world over a given entity list: the client's world shares the server world's entities. */
    public class_1937(boolean isClient, class_5455 registries, List<class_1297> entities) {
        this.field_9236 = isClient;
        this.registries = registries;
        this.entities = entities;
    }

    /** getRegistryManager() */
    public class_5455 method_30349() {
        return registries;
    }

    /** spawnEntity(entity) */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        // Always true, even for a duplicate; Minecraft rejects those.
        return true;
    }
}
