package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's render state: what the game would draw with next, kept, not drawn. */
public class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] shaderFogColor = {0.0F, 0.0F, 0.0F, 0.0F};
    private static float shaderFogStart;
    private static float shaderFogEnd;

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        set(shaderFogColor, red, green, blue, alpha);
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        set(shaderColor, red, green, blue, alpha);
    }

    public static float[] getShaderColor() {
        return shaderColor.clone();
    }

    public static float[] getShaderFogColor() {
        return shaderFogColor.clone();
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    private static void set(float[] color, float... values) {
        System.arraycopy(values, 0, color, 0, 4);
    }
}
