package net.minecraftforge.fml.config;

/** Stand-in for Forge's config kinds; a COMMON config is the file config/MODID-common.toml. */
public class ModConfig {
    public enum Type {
        COMMON
    }
}
