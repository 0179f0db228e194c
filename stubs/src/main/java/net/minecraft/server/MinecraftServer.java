// Stand-in for Minecraft's MinecraftServer (the same name in both namespaces): level name,
// overworld, players, commands and a task queue (class_1255) that the host drains.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_1255;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

public class MinecraftServer extends class_1255 {
    private final class_5219 saveProperties;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<String> log = new ArrayList<>();

    /** A server over a world storage (saved-data name to compound); biomes come from the layout. */
    public MinecraftServer(String levelName, Map<String, class_2487> worldStorage,
                           Function<class_2338, class_5321<class_1959>> biomeLayout) {
        this.saveProperties = new class_5219(levelName);
        class_5455 registries = new class_5455();
        registries.add(class_7924.field_41236, new class_2378<>());
        this.overworld = new class_3218(this, new class_26(worldStorage), registries, biomeLayout);
    }

    /** getSaveProperties() */
    public class_5219 method_27728() {
        return saveProperties;
    }

    /** getPlayerManager() */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getOverworld() */
    public class_3218 method_30002() {
        return overworld;
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }
}
