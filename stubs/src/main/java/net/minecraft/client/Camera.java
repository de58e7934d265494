package net.minecraft.client;

/** Stand-in for Minecraft's camera; the sky pass only hands it on. */
public class Camera {
}
