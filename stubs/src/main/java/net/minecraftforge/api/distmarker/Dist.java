package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's physical sides. */
public enum Dist {
    CLIENT
}
