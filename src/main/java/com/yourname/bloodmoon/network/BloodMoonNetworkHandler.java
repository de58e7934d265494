/*
 * Sets up one Forge SimpleChannel carrying a single message, a boolean blood-moon flag that the
 * server sends to the players of one dimension. On arrival the flag is written into the
 * client-side state on the main thread. register must run before any send, and BloodMoonMod calls
 * it from its constructor.
 */
package com.yourname.bloodmoon.network;

import java.util.function.Supplier;

import com.yourname.bloodmoon.BloodMoonEventManager;
import com.yourname.bloodmoon.BloodMoonMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class BloodMoonNetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both predicates accept only "1", so a peer with another version, or one without this
     * channel, is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BloodMoonMod.MODID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        CHANNEL.registerMessage(0, BloodMoonSyncMessage.class, BloodMoonSyncMessage::encode,
                BloodMoonSyncMessage::decode, BloodMoonSyncMessage::handle);
    }

    /** Sends the state to the players of this level. */
    public static void syncBloodMoonState(ServerLevel level, boolean active) {
        // Only players whose current dimension matches this level's key receive the message.
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), new BloodMoonSyncMessage(active));
    }

    public record BloodMoonSyncMessage(boolean active) {
        static void encode(BloodMoonSyncMessage message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.active());
        }

        static BloodMoonSyncMessage decode(FriendlyByteBuf buffer) {
            return new BloodMoonSyncMessage(buffer.readBoolean());
        }

        static void handle(BloodMoonSyncMessage message, Supplier<NetworkEvent.Context> context) {
            // Network handlers run off the main game thread, so the state change is queued onto it
            // with enqueueWork.
            context.get().enqueueWork(() -> BloodMoonEventManager.setClientSideBloodMoon(message.active()));
            context.get().setPacketHandled(true);
        }
    }
}
