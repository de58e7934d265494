package net.minecraft;

/** Stand-in for Minecraft's text colours; the stand-in game prints text as it is. */
public enum ChatFormatting {
    RED, GREEN, YELLOW
}
