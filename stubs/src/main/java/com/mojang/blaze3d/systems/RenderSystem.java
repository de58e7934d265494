/*
 * Setters apply at once on any thread; Minecraft queues off-render-thread calls.
 */
package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's render state: what the game would draw with next, kept, not drawn. */
public class RenderSystem {
    public static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] shaderFogColor = new float[4];
    public static float shaderFogStart;
    public static float shaderFogEnd;

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        System.arraycopy(new float[] {red, green, blue, alpha}, 0, shaderFogColor, 0, 4);
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        System.arraycopy(new float[] {red, green, blue, alpha}, 0, shaderColor, 0, 4);
    }
}
