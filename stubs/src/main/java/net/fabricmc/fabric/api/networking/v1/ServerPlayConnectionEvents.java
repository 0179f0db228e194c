// Stand-in for Fabric's ServerPlayConnectionEvents: a player's connection is ready to play.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = Event.create(listeners -> (handler, sender, server) ->
            listeners.forEach(listener -> listener.onPlayReady(handler, sender, server)));

    private ServerPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Join {
        /**
         * The sender is an untyped Object here, not Fabric's PacketSender.
         */
        void onPlayReady(class_3244 handler, Object sender, MinecraftServer server);
    }
}
