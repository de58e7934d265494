package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

/** Stand-in for Minecraft's packet buffer: values read back in the order they were written. */
public class FriendlyByteBuf {
    private final Queue<Boolean> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBoolean(boolean value) {
        values.add(value);
        return this;
    }

    public boolean readBoolean() {
        return values.remove();
    }
}
