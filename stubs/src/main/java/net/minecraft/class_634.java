// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client end of the
// connection. Payloads sent here reach the server's receivers on the server's task queue.
package net.minecraft;

import host.Network;

public class class_634 {
    private final class_3222 serverPlayer;

    public class_634(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Sends a payload to the server. */
    public void send(class_8710 payload) {
        class_2540 buf = Network.encode(Network.Side.SERVERBOUND, payload);
        class_8710 received = Network.decode(Network.Side.SERVERBOUND, payload.method_56479().id(), buf);
        serverPlayer.field_13995.execute(() -> Network.receive(Network.Side.SERVERBOUND, received, serverPlayer));
    }
}
