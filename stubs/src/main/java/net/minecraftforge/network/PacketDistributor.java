package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Forge's message targets: only the players of one level. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input.get());
    }

    public record PacketTarget(Object dimension) {
    }
}
