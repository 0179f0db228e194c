// Stand-in for Minecraft's ServerWorld (intermediary class_3218): biomes from a layout the host
// gives, its players and its saved-data manager.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 stateManager;
    private final Function<class_2338, class_5321<class_1959>> biomeLayout;

    public class_3218(MinecraftServer server, class_26 stateManager, class_5455 registries,
                      Function<class_2338, class_5321<class_1959>> biomeLayout) {
        super(false, registries);
        this.server = server;
        this.stateManager = stateManager;
        this.biomeLayout = biomeLayout;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** getPlayers() */
    public List<class_3222> method_18456() {
        return server.method_3760().method_14571().stream().filter(player -> player.method_37908() == this).toList();
    }

    /** getBiome(BlockPos): a biome the layout names for the first time is registered then. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        class_2378<class_1959> biomes = method_30349().<class_1959>method_33310(class_7924.field_41236).orElseThrow();
        class_5321<class_1959> key = biomeLayout.apply(pos);
        class_1959 biome = biomes.get(key);
        // An unknown key is registered here, unlike Minecraft, whose biome registry is frozen and
        // never grows on lookup.
        return new class_6880<>(biome != null ? biome : biomes.register(key, new class_1959()));
    }

    /** getPersistentStateManager() */
    public class_26 method_17983() {
        return stateManager;
    }
}
