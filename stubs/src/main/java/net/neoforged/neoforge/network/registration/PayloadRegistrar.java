// Stand-in for NeoForge's PayloadRegistrar: registers a payload's codec and its handler for one direction.
// A handler's context queues work on the receiving side's thread and names the sending player
// (on the client, the local player).
package net.neoforged.neoforge.network.registration;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import host.Network;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PayloadRegistrar {
    /**
     * The version is kept but never compared, unlike NeoForge, which checks the channel versions
     * of both sides.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends class_8710> PayloadRegistrar playToServer(class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec, Handler<T> handler) {
        return register(Network.Side.SERVERBOUND, type, codec, handler);
    }

    public <T extends class_8710> PayloadRegistrar playToClient(class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec, Handler<T> handler) {
        return register(Network.Side.CLIENTBOUND, type, codec, handler);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_8710> PayloadRegistrar register(Network.Side side, class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec, Handler<T> handler) {
        Network.registerCodec(side, type, codec);
        Network.registerReceiver(side, type.id(), (payload, player) -> {
            Consumer<Runnable> queue = side == Network.Side.SERVERBOUND ? ((class_3222) player).field_13995::execute : class_310.method_1551()::execute;
            handler.handle((T) payload, new Context(player, queue));
        });
        return this;
    }

    @FunctionalInterface
    public interface Handler<T extends class_8710> {
        void handle(T payload, Context context);
    }

    /**
     * Offers only the player and enqueueWork, far less than NeoForge's IPayloadContext.
     */
    public static final class Context {
        private final class_1657 player;
        private final Consumer<Runnable> queue;

        Context(class_1657 player, Consumer<Runnable> queue) {
            this.player = player;
            this.queue = queue;
        }

        public class_1657 player() {
            return player;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            queue.accept(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }
    }
}
