// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a netty byte buffer with
// Minecraft's VarInt encoding.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Wraps a ByteBuf rather than extending it like Minecraft's.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540() {
        this(Unpooled.buffer());
    }

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public ByteBuf unwrap() {
        return buf;
    }

    /** writeBoolean */
    public class_2540 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    /** writeVarInt: seven bits a byte, low bits first, the high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    /** writeLong */
    public class_2540 method_52974(long value) {
        buf.writeLong(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte next = buf.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public long readLong() {
        return buf.readLong();
    }
}
