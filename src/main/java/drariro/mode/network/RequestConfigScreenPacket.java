/*
 * Defines an empty payload whose only content is its type identifier,
 * cobblemon_drariro:request_config, so its arrival is the whole message.
 */
package drariro.mode.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record RequestConfigScreenPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestConfigScreenPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_drariro", "request_config"));

    public static final class_9139<class_2540, RequestConfigScreenPacket> CODEC = class_9139.method_56437(
            RequestConfigScreenPacket::write, RequestConfigScreenPacket::read
    );

    public static void write(class_2540 buf, RequestConfigScreenPacket packet) {
        // Empty packet, no data
    }

    /**
     * Reads nothing from the buffer and returns a fresh instance; because the record has no
     * components, every instance equals every other.
     */
    public static RequestConfigScreenPacket read(class_2540 buf) {
        return new RequestConfigScreenPacket();
    }

    @NotNull
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
