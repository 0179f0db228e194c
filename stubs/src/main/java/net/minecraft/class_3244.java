// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server end of a
// player's connection. Each payload sent is encoded, decoded as the client would, kept in `sent`,
// and handed to the connected client's receivers on the client's task queue.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import host.Network;

public class class_3244 {
    private final class_3222 player;
    public final List<class_8710> sent = new ArrayList<>();
    public class_310 client;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** getPlayer() */
    public class_3222 method_32311() {
        return player;
    }

    /** Sends a payload to this player's client. */
    public void send(class_8710 payload) {
        class_2540 buf = Network.encode(Network.Side.CLIENTBOUND, payload);
        class_8710 received = Network.decode(Network.Side.CLIENTBOUND, payload.method_56479().id(), buf);
        sent.add(received);
        if (client != null) {
            class_310 target = client;
            target.execute(() -> Network.receive(Network.Side.CLIENTBOUND, received, target.field_1724));
        }
    }
}
