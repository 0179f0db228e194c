// Stand-in for Fabric's ServerLifecycleEvents: server started and stopping.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    /**
     * Listeners are plain Consumers here, unlike Fabric's ServerStarted and ServerStopping
     * interfaces.
     */
    public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = Event.create(listeners -> server -> listeners.forEach(listener -> listener.accept(server)));
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPING = Event.create(listeners -> server -> listeners.forEach(listener -> listener.accept(server)));

    private ServerLifecycleEvents() {
    }
}
