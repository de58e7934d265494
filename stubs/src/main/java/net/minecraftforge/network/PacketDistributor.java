package net.minecraftforge.network;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Forge's message targets: whether a target reaches the one local client. */
public class PacketDistributor<T> {
    /** The players of a level: the local client is one while it shows that level. */
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(dimension -> {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null && level.m_46472_() == dimension;
    });

    private final Predicate<T> reachesLocalClient;

    private PacketDistributor(Predicate<T> reachesLocalClient) {
        this.reachesLocalClient = reachesLocalClient;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> reachesLocalClient.test(input.get()));
    }

    public record PacketTarget(BooleanSupplier reachesLocalClient) {
    }
}
