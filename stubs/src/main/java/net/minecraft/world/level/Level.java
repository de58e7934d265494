package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's level: its dimension, its clocks and its random source. */
public class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));

    public RandomSource f_46441_ = new RandomSource();
    public final boolean f_46443_;
    public long dayTime;
    public long gameTime;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46468_() {
        return dayTime;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * This is fixed at 63 for every dimension here; Minecraft's server level takes it from the
     * dimension's chunk generator.
     */
    public int m_5736_() {
        return 63;
    }

    public int m_151558_() {
        return 320;
    }
}
