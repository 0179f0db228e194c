// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command (a
// player, or the console when the entity is null). Feedback and errors go to the player's chat,
// or to the server log for the console; errors are also kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    public final List<class_2561> errors = new ArrayList<>();

    public class_2168(MinecraftServer server, class_1297 entity) {
        this.server = server;
        this.entity = entity;
    }

    /** getEntity(): null for the console. */
    public class_1297 method_9228() {
        return entity;
    }

    /** sendError(Text). */
    public void method_9213(class_2561 message) {
        errors.add(message);
        show(class_2561.method_43470("§c" + message.getString()));
    }

    /** sendFeedback(Supplier&lt;Text&gt;, broadcastToOps). */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // broadcastToOps is ignored; Minecraft also tells other operators.
        show(message.get());
    }

    private void show(class_2561 text) {
        if (entity instanceof class_3222 player) {
            player.method_43496(text);
        } else {
            server.log("[Server] " + text.getString());
        }
    }
}
