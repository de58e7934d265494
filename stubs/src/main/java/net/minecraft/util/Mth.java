package net.minecraft.util;

/** Stand-in for Minecraft's math helpers. */
public class Mth {
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
