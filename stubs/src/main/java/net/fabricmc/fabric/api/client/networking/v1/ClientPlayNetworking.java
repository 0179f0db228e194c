// Stand-in for Fabric's ClientPlayNetworking: client receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import host.Network;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** Sends to the server; fails when not connected. */
    public static void send(class_8710 payload) {
        if (class_310.method_1551().method_1562() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_310.method_1551().method_1562().send(payload);
    }

    /**
     * Real Fabric returns false for an id that already has a receiver; here
     * Network.registerReceiver throws instead, and nothing is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Network.registerReceiver(Network.Side.CLIENTBOUND, type.id(), (payload, player) ->
                handler.receive((T) payload, new Context(class_310.method_1551())));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
