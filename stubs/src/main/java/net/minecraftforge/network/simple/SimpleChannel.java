package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Stand-in for Forge's message channel: a message whose target reaches the local client is encoded, decoded and handled there. */
public class SimpleChannel {
    private final Map<Class<?>, Codec<?>> messages = new HashMap<>();

    private record Codec<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Codec<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Codec<MSG> codec = (Codec<MSG>) messages.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encoder().accept(message, buffer);
        if (target.reachesLocalClient().getAsBoolean()) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            codec.handler().accept(codec.decoder().apply(buffer), () -> context);
        }
    }
}
