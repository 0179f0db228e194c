// Stand-in for Fabric's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import host.Network;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(Network.Side.SERVERBOUND);
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry(Network.Side.CLIENTBOUND);

    private final Network.Side side;

    private PayloadTypeRegistry(Network.Side side) {
        this.side = side;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    /**
     * Returns nothing here, whereas Fabric's register returns the registered type and codec.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        Network.registerCodec(side, id, codec);
    }
}
