package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's random source, on java.util.Random. */
public class RandomSource {
    private final Random random = new Random();

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }
}
