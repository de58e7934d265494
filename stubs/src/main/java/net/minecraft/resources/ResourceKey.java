package net.minecraft.resources;

/** Stand-in for Minecraft's registry key: one instance per name, compared with ==. */
public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation m_135782_() {
        return location;
    }
}
