// Part of the stand-in host: the play-phase payload channels that Fabric's and NeoForge's
// networking stand-ins register into. A payload is encoded with its registered codec into a byte
// buffer, then decoded on the other side and handed to that side's receiver.
package host;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class Network {
    public enum Side { SERVERBOUND, CLIENTBOUND }

    private static final Map<Side, Map<class_2960, class_9139<? super class_2540, ? extends class_8710>>> CODECS = new EnumMap<>(Side.class);
    private static final Map<Side, Map<class_2960, BiConsumer<class_8710, class_1657>>> RECEIVERS = new EnumMap<>(Side.class);

    static {
        for (Side side : Side.values()) {
            CODECS.put(side, new HashMap<>());
            RECEIVERS.put(side, new HashMap<>());
        }
    }

    private Network() {
    }

    public static void registerCodec(Side side, class_8710.class_9154<?> type, class_9139<? super class_2540, ? extends class_8710> codec) {
        if (CODECS.get(side).putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered for " + side);
        }
    }

    public static void registerReceiver(Side side, class_2960 id, BiConsumer<class_8710, class_1657> receiver) {
        if (RECEIVERS.get(side).putIfAbsent(id, receiver) != null) {
            throw new IllegalArgumentException("A receiver for " + id + " is already registered for " + side);
        }
    }

    @SuppressWarnings("unchecked")
    private static class_9139<class_2540, class_8710> codec(Side side, class_2960 id) {
        var codec = CODECS.get(side).get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for " + side);
        }
        return (class_9139<class_2540, class_8710>) codec;
    }

    /** Encodes a payload; fails for a type never registered on that side, as the loaders do. */
    public static class_2540 encode(Side side, class_8710 payload) {
        class_2540 buf = new class_2540();
        codec(side, payload.method_56479().id()).encode(buf, payload);
        return buf;
    }

    public static class_8710 decode(Side side, class_2960 id, class_2540 buf) {
        class_8710 payload = codec(side, id).decode(buf);
        if (buf.unwrap().isReadable()) {
            throw new IllegalStateException("Payload " + id + " left " + buf.unwrap().readableBytes() + " bytes unread");
        }
        return payload;
    }

    /** Hands a decoded payload to the receiver of its id on that side; without one it is dropped. */
    public static void receive(Side side, class_8710 payload, class_1657 player) {
        BiConsumer<class_8710, class_1657> receiver = RECEIVERS.get(side).get(payload.method_56479().id());
        if (receiver != null) {
            receiver.accept(payload, player);
        }
    }
}
