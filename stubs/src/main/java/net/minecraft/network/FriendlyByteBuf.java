package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's packet buffer: bytes read back in the order they were written. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteArrayInputStream in;

    public FriendlyByteBuf writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        if (in == null) in = new ByteArrayInputStream(out.toByteArray());
        return in.read() == 1;
    }
}
