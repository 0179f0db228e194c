// Stand-in for Fabric's ServerPlayNetworking: server receivers and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import host.Network;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        player.field_13987.send(payload);
    }

    /**
     * Returns void; Fabric's returns whether registration succeeded.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Network.registerReceiver(Network.Side.SERVERBOUND, type.id(), (payload, player) ->
                handler.receive((T) payload, new Context(((class_3222) player).field_13995, (class_3222) player)));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Has no responseSender(), unlike Fabric's Context.
     */
    public record Context(MinecraftServer server, class_3222 player) {
    }
}
