package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's matrix stack; the sky pass only hands it on. */
public class PoseStack {
}
