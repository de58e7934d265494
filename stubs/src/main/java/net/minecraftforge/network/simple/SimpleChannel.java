package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Stand-in for Forge's channel: a message to the level the local client shows is encoded, decoded and handled there. */
public class SimpleChannel {
    private final Map<Class<?>, Consumer<Object>> deliveries = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        NetworkEvent.Context context = new NetworkEvent.Context();
        deliveries.put(type, message -> {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            encoder.accept(type.cast(message), buffer);
            handler.accept(decoder.apply(buffer), () -> context);
        });
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // This calls the handler at once for the local client only; Forge sends the packet over
        // the network to each player there.
        if (level != null && level.m_46472_() == target.dimension()) deliveries.get(message.getClass()).accept(message);
    }
}
